/*
 * Main-thread handler that dismisses the activity's popup for any message whose arg2 is 0,
 * including messages that leave arg2 unset.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class ProgressMessageHandler extends Handler {
	final DetailsQuestionActivity activity;

	ProgressMessageHandler(DetailsQuestionActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// the delayed reset threads post messages with arg2 == 0
		if (msg.arg2 == 0)
			activity.dismissPopup();
	}
}
