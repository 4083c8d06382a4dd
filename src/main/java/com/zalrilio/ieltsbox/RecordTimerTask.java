/*
 * Counts a recording down once per timer tick, moving one second from recordSeconds into
 * recordedLength and posting both to the activity's picHandler.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask {
	final DetailsEssenceActivity activity;
	RecordTimerTask(DetailsEssenceActivity detailsessenceactivity) {
		activity = detailsessenceactivity;
	}
	@Override
	public void run() {
		if (activity.recordSeconds > 0) {
			activity.recordedLength++;
			activity.recordSeconds--;
			Log.i("record_time", activity.recordSeconds + "...." + activity.recordedLength);
			Message message = new Message();
			message.arg1 = activity.recordSeconds;
			message.arg2 = activity.recordedLength;
			activity.picHandler.sendMessage(message);
		} else {
			// An arg1 of -1 signals the end, because counting ticks only ever send an arg1 of zero
			// or more.
			Message message = new Message();
			message.arg1 = -1;
			activity.picHandler.sendMessage(message);
		}
	}
}
