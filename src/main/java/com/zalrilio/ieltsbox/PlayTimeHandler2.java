package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the seconds played of the comment recording (arg1, from PlayTimerTask6) on the ring.
 */
class PlayTimeHandler2 extends Handler {
	final RecordofAnswerActivity activity;

	PlayTimeHandler2(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.recordProgressBar.setProgress(msg.arg1);
		activity.recordProgressBar.setText(msg.arg1);
	}
}
