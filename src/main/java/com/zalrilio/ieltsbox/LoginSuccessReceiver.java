/*
 * On a broadcast with action "loginsuccess", tells the home page's test-center fragment about the
 * login and updates currentUserId from getMid().
 */
package com.zalrilio.ieltsbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class LoginSuccessReceiver extends  BroadcastReceiver {

	   final HomePageActivity activity;
	
	   LoginSuccessReceiver(HomePageActivity activity){
		   this.activity=activity;
	   }

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("loginsuccess")) {
			Log.i("broadcast", "broadcast");
			// 登录成功
			activity.testCenterFragment.onLoginSuccess();
			activity.currentUserId = activity.getMid();
		}
	}

}
