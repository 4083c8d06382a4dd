package com.zalrilio.ieltsbox;

import android.os.Message;

/**
 * Posts arg1 = 2 to stateHandler after 1500 ms; an interrupt during the sleep drops the message.
 */
class SlideOutThread extends Thread {

	DoQuestionActivity activity;

	SlideOutThread(DoQuestionActivity doQuestionActivity) {
		this.activity = doQuestionActivity;
	}

	@Override
	public void run() {
		super.run();
		try {
			Message msg = new Message();
			msg.arg1 = 2;
			sleep(1500);
			activity.stateHandler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
