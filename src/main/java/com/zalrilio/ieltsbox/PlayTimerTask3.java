/*
 * Self-rescheduling tick that adds one to recordElapsed, shows the hint for the new value, and
 * posts itself again on mainHandler after 1000 ms.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

class PlayTimerTask3 implements Runnable{

	final ListenLectureActivity activity;
	
	PlayTimerTask3(ListenLectureActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void run() {		
		Log.i("play-timer", String.valueOf(activity.recordElapsed));
		activity.recordElapsed = activity.recordElapsed + 1;
		activity.showHint(activity.recordElapsed);
		// Keeps reposting every second until removed from mainHandler.
		activity.mainHandler.postDelayed(PlayTimerTask3.this, 1000);
	}
}
