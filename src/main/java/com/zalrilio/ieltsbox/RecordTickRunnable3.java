package com.zalrilio.ieltsbox;

import android.util.Log;

/**
 * Recording tick of the comment composer in RecordofAnswerActivity, as ListenLectureActivity's
 * RecordTickRunnable: startRecording posts it on uiHandler, and past 120 ticks it stops the
 * recording. The ring and the limit proper are driven by RecordTimerTask6.
 */
class RecordTickRunnable3 implements Runnable {
	final RecordofAnswerActivity activity;

	RecordTickRunnable3(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Log.i("rec-timer", String.valueOf(activity.playProgress));
		if (!activity.recordStopped) {
			activity.playProgress++;
			// stop recording once the tick count passes 120
			if (activity.playProgress > 120) {
				activity.stopRecording();
			}
		}
	}
}
