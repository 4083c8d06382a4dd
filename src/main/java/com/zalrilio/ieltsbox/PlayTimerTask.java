/*
 * Timer tick that counts playedLength down to 0 and sends elapsed playback, which is
 * recordedLength minus what remains, to sendHandler in arg1.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

class PlayTimerTask extends TimerTask {
	final DetailsEssenceActivity activity;

	PlayTimerTask(DetailsEssenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.playedLength > 0) {
			activity.playedLength--;
			Log.i("play_time", "...." + activity.recordedLength);
			Message msg = new Message();
			// For example, recordedLength 10 and playedLength 7 after the decrement send 3.
			msg.arg1 = activity.recordedLength - activity.playedLength;
			activity.sendHandler.sendMessage(msg);
		}

	}
}
