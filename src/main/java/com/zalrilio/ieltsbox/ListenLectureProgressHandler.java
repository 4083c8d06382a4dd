/*
 * Updates the recording progress view. arg1 carries a status and arg2 a volume: -1 stops
 * recording, -2 enlarges the text and shows the -2 marker, and any other status is shown as the
 * text.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;

class ListenLectureProgressHandler extends Handler {

	final ListenLectureActivity activity;

	ListenLectureProgressHandler(ListenLectureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int status = msg.arg1;
		int volume = msg.arg2;
		if (status == -1) {
			activity.stopRecording();
		} else if (status == -2) {
			float scaleDensity = activity.getResources().getDisplayMetrics().scaledDensity;
			// Size in sp is scaledDensity × 30 × 10 / 18; at scaledDensity 2.0 that is 600 / 18 ≈
			// 33.3.
			float radius = scaleDensity * 30.0F * 10.0F / 18.0F;
			activity.recordProgress.setTextSize(TypedValue.COMPLEX_UNIT_SP, radius);
			activity.recordProgress.setProgress(volume);
			activity.recordProgress.setText(-2);
		} else {
			activity.recordProgress.setProgress(volume);
			activity.recordProgress.setText(status);
		}
	}
}
