package com.zalrilio.ieltsbox;

import android.util.Log;

/**
 * Counts the playback seconds of DoQuestionActivity once a second on uiHandler.
 */
class PlayTickRunnable implements Runnable {

	DoQuestionActivity activity;

	PlayTickRunnable(DoQuestionActivity doQuestionActivity) {
		this.activity = doQuestionActivity;
	}

	@Override
	public void run() {
		Log.i("play-timer", String.valueOf(activity.elapsedSeconds));
		activity.elapsedSeconds++;
		activity.uiHandler.postDelayed(this, 1000);
	}
}
