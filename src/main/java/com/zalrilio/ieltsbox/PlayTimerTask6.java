package com.zalrilio.ieltsbox;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

/**
 * Counts the preview of the comment recording against recordedDuration and posts the seconds
 * played (arg1) to playTimeHandler.
 */
class PlayTimerTask6 extends TimerTask {
	final RecordofAnswerActivity activity;

	PlayTimerTask6(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Stops posting once playDuration reaches 0, but stays scheduled.
		if (activity.playDuration > 0) {
			activity.playDuration--;
			Log.i("play_time", "...." + activity.recordedDuration);
			Message msg = new Message();
			msg.arg1 = activity.recordedDuration - activity.playDuration;
			activity.playTimeHandler.sendMessage(msg);
		}
	}
}
