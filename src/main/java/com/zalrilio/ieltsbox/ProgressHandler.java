/*
 * Applies the progress value posted in Message.arg1 to the activity's progressView. It sets both
 * the bar and its text on the handler's thread.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

	final MsgDetailsActivity activity;

	ProgressHandler(MsgDetailsActivity msgdetailsactivity) {
		activity = msgdetailsactivity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int i = msg.arg1;
		activity.progressView.setProgress(i);
		activity.progressView.setText(i);
	}
}
