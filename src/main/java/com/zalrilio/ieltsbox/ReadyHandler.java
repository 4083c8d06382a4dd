/*
 * On any message, sets the owner's canSubmit and sendReady to true and then calls submitMessage;
 * the flags are set first so submitMessage sees them.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class ReadyHandler extends Handler {
	final MsgDetailsActivity owner;
	ReadyHandler(MsgDetailsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 监听 是否可以提交信息
		owner.canSubmit = true;
		owner.sendReady = true;
		// 提交新的信息
		owner.submitMessage();
	}

}
