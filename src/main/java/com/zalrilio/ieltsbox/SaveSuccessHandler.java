/*
 * On any message, dismisses the owner's loading dialog and shows a 保存成功 toast; the message
 * contents are not read.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class SaveSuccessHandler extends Handler {
	final MsgDetailsActivity owner;

	SaveSuccessHandler(MsgDetailsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		owner.dismissLoadingDialog();
		owner.showToast("保存成功");
	}
}
