/*
 * Opens TutorinfoActivity for the user id carried as a String in msg.obj, passing it as the
 * "showmid" extra. This lets a message posted from another thread navigate on the Looper this
 * Handler belongs to.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class TutorInfoOpenHandler extends Handler {
	
	final TutorWebActivity activity;

	TutorInfoOpenHandler(TutorWebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		String userid = (String)msg.obj;
		Intent intent = new Intent(activity, TutorinfoActivity.class);
		intent.putExtra("showmid", userid);
		activity.startActivity(intent);
	}
}
