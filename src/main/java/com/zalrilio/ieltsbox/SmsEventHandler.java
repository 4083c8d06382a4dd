/*
 * Forwards each SMS SDK event callback to FindPasswordActivity's resetHandler as a Message. The
 * event id goes in arg1, the result code in arg2 and the payload in obj, so the handling runs on
 * that handler's looper thread.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;

import cn.smssdk.EventHandler;

class SmsEventHandler extends EventHandler{
	 final FindPasswordActivity activity;

	SmsEventHandler(FindPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void afterEvent(int event, int result, Object data) {
		super.afterEvent(event, result, data);
		Message msg = new Message();
		msg.arg1 = event;
		msg.arg2 = result;
		msg.obj = data;
		activity.resetHandler.sendMessage(msg);
	}

}
