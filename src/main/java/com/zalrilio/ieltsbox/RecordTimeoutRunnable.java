/*
 * Counts progress up while recording is not stopped and stops recording once progress passes 120;
 * it does not reschedule itself.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

class RecordTimeoutRunnable implements Runnable {
	final DetailsEssenceActivity activity;

	RecordTimeoutRunnable(DetailsEssenceActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Log.i("rec-timer", String.valueOf(activity.progress));
		if (!activity.stopped) {
			activity.progress++;
			if (activity.progress > 120) {
				activity.stopRecording();
			}
		}
	}
}
