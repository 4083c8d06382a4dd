package com.zalrilio.ieltsbox;

import android.os.Message;

/**
 * Posts arg1 = 2 to recordActionHandler after 1500 ms; an interrupt during the sleep drops the message.
 */
class ProgressStageTwoThread extends Thread {
	final DetailsQuestionActivity activity;

	ProgressStageTwoThread(DetailsQuestionActivity activity) {
		this.activity = activity;
	}

	public void run() {
		super.run();
		try {
			Message msg = new Message();
			msg.arg1 = 2;
			sleep(1500);
			activity.recordActionHandler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
