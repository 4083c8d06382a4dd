/*
 * A timer task that counts a recording forward by one unit per run and reports both counters to
 * the lecture handler.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

class RecordTimerTask3 extends TimerTask {
	final ListenLectureActivity activity;
	RecordTimerTask3(ListenLectureActivity targetActivity) {
		activity = targetActivity;
	}

	@Override
	public void run() {

		// Example: with 60 left, one run makes it 59 and the duration 1, sending arg1 59 and arg2
		// 1.
		if(activity.recordTimeLeft > 0) {
			activity.recordDuration ++;
			activity.recordTimeLeft --;
			Log.i("record_time", activity.recordTimeLeft + "...." + activity.recordDuration);
			
			Message msg = new Message();
			msg.arg1 = activity.recordTimeLeft;
			msg.arg2 = activity.recordDuration;
			activity.lectureHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			// arg1 -1 signals that no time is left; each further run sends it again.
			msg.arg1 = -1;
			activity.lectureHandler.sendMessage(msg);
		}
	}
}
