package com.zalrilio.ieltsbox;

import android.os.Message;

/**
 * Posts arg1 = 3 to recordActionHandler after 1500 ms; interrupting the sleep means nothing is sent.
 */
class ProgressStageThreeThread extends Thread {
	final DetailsQuestionActivity activity;

	ProgressStageThreeThread(DetailsQuestionActivity activity) {
		this.activity = activity;
	}

	public void run() {
		super.run();
		try {
			Message msg = new Message();
			msg.arg1 = 3;
			sleep(1500);
			activity.recordActionHandler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
