package com.zalrilio.ieltsbox;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and only reads the player. Views change through progressHandler.
 */
class PlaybackProgressTask3 extends TimerTask {
	final GlobalAudioCallback owner;

	PlaybackProgressTask3(GlobalAudioCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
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
