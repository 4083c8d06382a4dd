package com.zalrilio.ieltsbox;

import android.os.Message;

/**
 * Posts arg1 = 4 to recordActionHandler after 2000 ms; interrupting the sleep means nothing is sent.
 */
class ProgressStageFourThread extends Thread {
	final DetailsQuestionActivity activity;

	ProgressStageFourThread(DetailsQuestionActivity activity) {
		this.activity = activity;
	}

	public void run() {
		super.run();
		try {
			Message msg = new Message();
			msg.arg1 = 4;
			sleep(2000);
			activity.recordActionHandler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
