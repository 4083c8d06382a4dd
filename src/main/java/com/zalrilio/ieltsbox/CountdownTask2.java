/*
 * Timer tick that lowers the phone screen's shared countdownSeconds by one and posts the new value
 * as arg1 to verifyHandler.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;

import java.util.TimerTask;

/**
 * 处理倒计时
 */
class CountdownTask2 extends TimerTask {

	final VerifyCodeHandler handler;
	CountdownTask2(VerifyCodeHandler handler){
		this.handler=handler;
	}
	@Override
	public void run() {
		handler.phone.countdownSeconds--;
		Message msg = new Message();
		msg.arg1 = handler.phone.countdownSeconds;
		handler.phone.verifyHandler.sendMessage(msg);
	}

}
