/*
 * Calls refreshPictureViews on the answer activity for every message, ignoring its what, arg and
 * obj fields.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class RefreshHandler4 extends Handler {

	final RecordofAnswerActivity activity;

	RefreshHandler4(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.refreshPictureViews();
	}
}
