/*
 * Timer tick that advances playState and decrements maxSeconds together, then sends both to
 * questionProgressHandler as arg1 and arg2.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	final DetailsQuestionActivity activity;

	ProgressTimerTask(DetailsQuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Log.i("progress", activity.playState + "");
		// No bound is checked here, so the counts move on every tick.
		activity.playState++;
		activity.maxSeconds--;
		Message msg = new Message();
		msg.arg1 = activity.playState;
		msg.arg2 = activity.maxSeconds;
		activity.questionProgressHandler.sendMessage(msg);
	}
}
