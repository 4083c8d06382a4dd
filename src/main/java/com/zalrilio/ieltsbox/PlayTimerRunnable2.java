/*
 * Counts play seconds: each run increments owner.playSeconds, passes it to updatePlayTime and
 * reposts itself on mainHandler after 1 s, so it repeats until it is removed.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

class PlayTimerRunnable2 implements Runnable {
	final MsgDetailsActivity owner;

	PlayTimerRunnable2(MsgDetailsActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Log.i("play-timer", String.valueOf(owner.playSeconds));
		owner.playSeconds++;
		owner.updatePlayTime(owner.playSeconds);
		// 延迟1秒
		owner.mainHandler.postDelayed(this, 1000);
	}

}
