/*
 * Waits one second on a background thread, then sends hideProgressHandler a message with arg1 1;
 * an interrupt skips the send.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;

class StartDelayThread extends Thread {
	final DetailsQuestionActivity activity;

	StartDelayThread(DetailsQuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		super.run();
		Message msg2;
		try {
			msg2 = new Message();
			msg2.arg1 = 1;
			sleep(1000);
			activity.hideProgressHandler.sendMessage(msg2);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}
}
