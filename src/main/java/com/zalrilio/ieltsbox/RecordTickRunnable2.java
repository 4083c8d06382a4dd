package com.zalrilio.ieltsbox;

import android.util.Log;

/**
 * Counts the recording seconds of DoQuestionActivity once a second on uiHandler; it stops the
 * recording two seconds past maxSeconds.
 */
class RecordTickRunnable2 implements Runnable {

	DoQuestionActivity activity;

	RecordTickRunnable2(DoQuestionActivity doQuestionActivity) {
		this.activity = doQuestionActivity;
	}

	@Override
	public void run() {
		Log.i("rec-timer", String.valueOf(activity.elapsedSeconds));
		activity.startSeconds = activity.elapsedSeconds;
		// Once stopRequested is set, the next run neither reposts nor stops.
		if (!activity.stopRequested) {
			if (activity.elapsedSeconds < activity.maxSeconds + 2) {
				activity.elapsedSeconds++;
				activity.uiHandler.postDelayed(this, 1000);
			} else {
				activity.stopRecording();
			}
		}
	}
}
