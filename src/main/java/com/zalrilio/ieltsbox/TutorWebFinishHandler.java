/*
 * Closes the TutorWebActivity whenever any message reaches this Handler, whatever the message
 * holds.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class TutorWebFinishHandler extends Handler {
	
	final TutorWebActivity activity;

	TutorWebFinishHandler(TutorWebActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		activity.finish();
	}
}
