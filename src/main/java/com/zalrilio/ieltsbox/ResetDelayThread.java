package com.zalrilio.ieltsbox;

import android.os.Message;

class ResetDelayThread extends Thread {
	final DetailsQuestionActivity activity;

	ResetDelayThread(DetailsQuestionActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * After two seconds, sends progressMessageHandler a message whose fields are all 0. An interrupt skips
	 * it.
	 */
	@Override
	public void run() {
		super.run();
		Message msg2;
		try {
			msg2 = new Message();
			msg2.arg2 = 0;
			sleep(2000);
			activity.progressMessageHandler.sendMessage(msg2);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
