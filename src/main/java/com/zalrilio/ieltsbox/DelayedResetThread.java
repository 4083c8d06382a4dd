package com.zalrilio.ieltsbox;

import android.os.Message;

/**
 * Posts arg2 = 0 to progressMessageHandler after 2500 ms; nothing is sent if the sleep is interrupted.
 */
class DelayedResetThread extends Thread {
	final DetailsQuestionActivity activity;

	DelayedResetThread(DetailsQuestionActivity activity) {
		this.activity = activity;
	}

	public void run() {
		super.run();
		try {
			Message msg = new Message();
			msg.arg2 = 0;
			sleep(2500);
			activity.progressMessageHandler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
