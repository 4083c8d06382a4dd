/*
 * Dispatches recording status codes. -2, -3 and -6 all call onRecordStopped, 3 sends
 * recordTimeHandler a new message with arg1 -2, and any other code is ignored.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class StatusMessageHandler extends Handler {

	final RecordofAnswerActivity activity;

	StatusMessageHandler(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -2:
			activity.onRecordStopped();
			break;
		case -3:
			activity.onRecordStopped();
			break;
		case 3:
			Message m1 = new Message();
			m1.arg1 = -2;
			activity.recordTimeHandler.sendMessage(m1);
			break;
		case -6:
			activity.onRecordStopped();
			break;
		default:
			break;
		}
	}
}
