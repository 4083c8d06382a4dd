/*
 * On any click, makes the owner's inputText focusable, including in touch mode, without itself
 * requesting focus.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

class FocusClickListener implements View.OnClickListener {
	final MsgDetailsActivity owner;
	FocusClickListener(MsgDetailsActivity owner) {
		this.owner = owner;
	}

	// 获得焦点
	@Override
	public void onClick(View v) {

		

		owner.inputText.setFocusable(true);
		owner.inputText.setFocusableInTouchMode(true);
	}
}
