/*
 * Recording countdown tick: while recordSeconds is positive it moves one second from recordSeconds
 * to recordedLength and sends both to picHandler. Once it reaches zero, every tick sends arg1 −1
 * instead.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

class RecordTimerTask2 extends TimerTask {
	final DetailsEssenceActivity activity;

	RecordTimerTask2(DetailsEssenceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.recordSeconds > 0){
			activity.recordedLength ++;
			activity.recordSeconds--;
			Log.i("record_time", activity.recordSeconds + "...." + activity.recordedLength);
			Message msg = new Message();
			msg.arg1 = activity.recordSeconds;
			msg.arg2 = activity.recordedLength;
			activity.picHandler.sendMessage(msg);
		}else {
			Message msg = new Message();
			msg.arg1 = -1;
			activity.picHandler.sendMessage(msg);
		}

	}
}
