/*
 * Turns authorization result codes in msg.what into toasts. Only code 5 goes on to
 * loginWithOpenId, and codes other than 1, 3, 4 and 5 are ignored.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class LoginAuthHandler extends Handler{

	final LoginActivity activity;
	LoginAuthHandler(LoginActivity activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 如果返回值为1,表示获取用户信息
		case 1:
			activity.showToast("用户信息已获取");
			break;
		// 如果返回值为3,表示用户取消
		case 3:
			activity.showToast("授权已取消");
			break;
		// 如果返回值为4,表示授权错误
		case 4:
			activity.showToast("授权错误");
			break;
		// 如果返回值为5,表示授权成功,用openid登录
		case 5:
			activity.showToast("授权成功");
			activity.loginWithOpenId();
			break;
		}
	}	
}
