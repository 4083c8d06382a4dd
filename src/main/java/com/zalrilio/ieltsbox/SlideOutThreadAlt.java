package com.zalrilio.ieltsbox;

import android.os.Message;

/**
 * Posts arg2 = 0 to networkHandler after 2500 ms; an interrupt during the sleep drops the message.
 */
class SlideOutThreadAlt extends Thread {

	DoQuestionActivity activity;

	SlideOutThreadAlt(DoQuestionActivity doQuestionActivity) {
		this.activity = doQuestionActivity;
	}

	@Override
	public void run() {
		super.run();
		try {
			Message msg = new Message();
			msg.arg2 = 0;
			sleep(2500);
			activity.networkHandler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
