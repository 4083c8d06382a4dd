package com.zalrilio.ieltsbox;

import android.os.Message;

/**
 * Posts arg2 = 0 to progressMessageHandler after 3000 ms, the longest reset delay; nothing is sent if
 * interrupted.
 */
class LongProgressResetThread extends Thread {
	final DetailsQuestionActivity activity;

	LongProgressResetThread(DetailsQuestionActivity activity) {
		this.activity = activity;
	}

	public void run() {
		super.run();
		try {
			Message msg = new Message();
			msg.arg2 = 0;
			sleep(3000);
			activity.progressMessageHandler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
