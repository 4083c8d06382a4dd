package com.zalrilio.ieltsbox;

import android.os.Message;

/**
 * Posts arg1 = 4 to stateHandler after 2000 ms; an interrupt during the sleep drops the message.
 */
class SlideSideInThread extends Thread {

	DoQuestionActivity activity;

	SlideSideInThread(DoQuestionActivity doQuestionActivity) {
		this.activity = doQuestionActivity;
	}

	@Override
	public void run() {
		super.run();
		try {
			Message msg = new Message();
			msg.arg1 = 4;
			sleep(2000);
			activity.stateHandler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
