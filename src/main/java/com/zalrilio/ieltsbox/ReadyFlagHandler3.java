/*
 * Sets usePictures on the answer activity whenever any message arrives, whatever the message
 * contains.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class ReadyFlagHandler3 extends Handler {

	final RecordofAnswerActivity activity;

	ReadyFlagHandler3(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.usePictures = true;
	}
}
