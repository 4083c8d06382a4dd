/*
 * Reacts to SMS verification events. A completed code request starts a Timer running
 * CountdownTask2 every second with no initial delay. A completed code submission sends message 0
 * to resultHandler. Any result other than complete is reported as a wrong code.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

import cn.smssdk.SMSSDK;

import java.util.Timer;

/**
 * 处理验证码结果，发送成功后启动倒计时
 */
class VerifyCodeHandler extends Handler {

	final ModifyPhoneNum phone;
	VerifyCodeHandler(ModifyPhoneNum phone){
		this.phone=phone;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		int event = msg.arg1;
		int result = msg.arg2;
		Object data = msg.obj;

		if (result == SMSSDK.RESULT_COMPLETE) {

			if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {

				phone.showToast("验证码发送成功，请注意查收");
				phone.dismissLoadingDialog();

				// A fresh Timer and task replace the fields on each request; CountdownUiHandler
				// cancels them when the count drops below zero.
				phone.countdownTimer = new Timer();
				phone.countdownTask = new CountdownTask2(this);
				phone.countdownTimer.schedule(phone.countdownTask, 0, 1000);

			} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
				phone.showToast("验证码提交成功");
				phone.dismissLoadingDialog();

				phone.resultHandler.sendEmptyMessage(0);

			}
		} else {

			((Throwable) data).printStackTrace();
			phone.showToast("验证码错误");
			phone.dismissLoadingDialog();
		}
	}
}
