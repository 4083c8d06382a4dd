/*
 * Drives the countdown label from the ticks that CountdownTask2 posts, and restores the get-code
 * button once the count runs out.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 更新倒计时ui，显示剩余秒数，结束后恢复获取验证码按钮.
 */
class CountdownUiHandler extends Handler {

	final ModifyPhoneNum phone;
	CountdownUiHandler(ModifyPhoneNum phone){
		this.phone=phone;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		phone.timeText.setVisibility(View.VISIBLE);
		int seconds = msg.arg1;
		// The test reads the shared field, not arg1. Starting from 60, the ticks show 59 down to
		// 0, and the 61st tick (value -1) ends the countdown and resets it.
		if (phone.countdownSeconds >= 0) {
			phone.getCodeButton.setEnabled(false);
			phone.timeText.setText(String.valueOf(seconds) + " 秒");
		} else {
			phone.countdownTimer.cancel();
			phone.countdownTask.cancel();
			phone.timeText.setVisibility(View.GONE);
			phone.countdownSeconds = 60;
			phone.getCodeButton.setEnabled(true);
			phone.getCodeButton.setBackgroundResource(R.drawable.getcode_bg2x);
			phone.getCodeButton.setOnClickListener(phone);
		}
	}
}
