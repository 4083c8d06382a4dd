/*
 * Counts playback seconds: each run adds one to playProgress, passes it to updateCount and posts
 * itself again one second later on uiHandler, so it loops until removed from that handler.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

class PlayTimerTask5 implements Runnable {

	final RecordofAnswerActivity activity;

	PlayTimerTask5(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Log.i("play-timer", String.valueOf(activity.playProgress));
		activity.playProgress++;
		activity.updateCount(activity.playProgress);
		activity.uiHandler.postDelayed(this, 1000);
	}
}
