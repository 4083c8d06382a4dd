/*
 * One-second tick that increments progress, passes it to handleTick and reposts itself on
 * uiHandler, so it repeats until removed from that handler.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

class PlayTimerRunnable implements Runnable {
	final DetailsEssenceActivity activity;

	PlayTimerRunnable(DetailsEssenceActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Log.i("play-timer", String.valueOf(activity.progress));
		activity.progress++;
		activity.handleTick(activity.progress);
		activity.uiHandler.postDelayed(this, 1000);
	}
}
