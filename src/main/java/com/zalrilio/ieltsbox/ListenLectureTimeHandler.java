/*
 * Shows the elapsed seconds carried in arg1 on the recording progress view, as both the progress
 * value and the text.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class ListenLectureTimeHandler extends Handler {

	final ListenLectureActivity activity;

	ListenLectureTimeHandler(ListenLectureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int seconds = msg.arg1;
		activity.recordProgress.setProgress(seconds);
		activity.recordProgress.setText(seconds);
	}
}
