/*
 * On message 0, records the username as the app-wide nickname and broadcasts loginsuccess and a
 * Refresh with who=true. It then returns RESULT_OK with login=false to the caller and closes the
 * login screen.
 */
package com.zalrilio.ieltsbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LoginSuccessHandler extends Handler{

	final LoginActivity activity;
	
	LoginSuccessHandler(LoginActivity activity){		
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			((MyApplication) activity.getApplication()).setNickname(activity.username);			
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("loginsuccess");
			activity.sendBroadcast(broadcastIntent);
			Intent broadcastRefreshAll = new Intent();
			broadcastRefreshAll.setAction("Refresh");
			broadcastRefreshAll.putExtra("who", true);
			activity.sendBroadcast(broadcastRefreshAll);
			
			// Reuses the activity's starting intent as the result data.
			Intent loginResultIntent = activity.getIntent();
			loginResultIntent.putExtra("login", false);		
			activity.setResult(Activity.RESULT_OK, loginResultIntent);
			activity.finish();
		} 
	}
}
