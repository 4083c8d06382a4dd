package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;

/**
 * Shows the recording ticks of RecordTimerTask6 on the composer's ring: arg1 is the seconds left,
 * arg2 the seconds recorded. arg1 -1 means the limit is reached and stops the recording; -2 (from
 * StatusMessageHandler) means paused.
 */
class RecordTimeHandler extends Handler {
	final RecordofAnswerActivity activity;

	RecordTimeHandler(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		int progress = msg.arg1;
		int recordProgress = msg.arg2;
		if (progress == -1) {
			activity.stopRecording();
		} else if (progress == -2) {
			float scaleHeight = 30.0F * activity.getResources().getDisplayMetrics().scaledDensity * 10.0F / 18.0F;
			activity.recordProgressBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, scaleHeight);
			activity.recordProgressBar.setText(-2);
		} else {
			activity.recordProgressBar.setProgress(recordProgress);
			activity.recordProgressBar.setText(progress);
		}
	}
}
