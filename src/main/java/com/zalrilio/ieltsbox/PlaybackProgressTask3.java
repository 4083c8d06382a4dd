package com.zalrilio.ieltsbox;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and only reads the player while it plays. Views change through progressHandler.
 */
class PlaybackProgressTask3 extends TimerTask {
	final GlobalAudioCallback owner;

	PlaybackProgressTask3(GlobalAudioCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		// A stream still preparing has no duration yet, so ticks wait until it plays.
		if (!owner.activity.mediaPlayer.isPlaying()) {
			return;
		}
		int position = owner.activity.mediaPlayer.getCurrentPosition();
		int duration = owner.activity.mediaPlayer.getDuration();
		// A message is sent only while position does not exceed duration.
		if (position <= duration) {
			Message msg = new Message();
			msg.arg1 = position;
			msg.arg2 = duration;
			owner.activity.progressHandler.sendMessage(msg);
		}
	}
}
