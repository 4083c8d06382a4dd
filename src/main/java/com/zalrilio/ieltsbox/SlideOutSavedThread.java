package com.zalrilio.ieltsbox;

import android.os.Message;

/**
 * Posts arg1 = 3 to stateHandler after 1500 ms; an interrupt during the sleep drops the message.
 */
class SlideOutSavedThread extends Thread {

	DoQuestionActivity activity;

	SlideOutSavedThread(DoQuestionActivity doQuestionActivity) {
		this.activity = doQuestionActivity;
	}

	@Override
	public void run() {
		super.run();
		try {
			Message msg = new Message();
			msg.arg1 = 3;
			sleep(1500);
			activity.stateHandler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
