/*
 * When the message input gains focus, this sets its IME action to send and hides the record,
 * picture, camera and tools panels. It then starts FocusDelayThread, which posts the scroll after
 * 250 ms. Losing focus only logs.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

class InputFocusListener implements View.OnFocusChangeListener {
	final MsgDetailsActivity owner;

	InputFocusListener(MsgDetailsActivity owner) {
		this.owner = owner;
	}

	// 获得焦点
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// 改变按钮
		Log.i("hasFocus", hasFocus + "");
		if (hasFocus) {
			owner.inputText.setImeOptions(EditorInfo.IME_ACTION_SEND);
			owner.recordView.setVisibility(View.GONE);
			owner.pictureView.setVisibility(View.GONE);
			owner.cameraView.setVisibility(View.GONE);
			owner.toolsView.setVisibility(View.GONE);

			new FocusDelayThread(this).start();
		}
	}
}
