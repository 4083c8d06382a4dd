package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

/**
 * The recorder's handler: what -6 (write file), -2 (create file) and -3 (open device) end the
 * recording; 3 (paused) is forwarded to picHandler with arg1 -2.
 */
class RecordCallback extends Handler {
	final DetailsEssenceActivity activity;

	RecordCallback(DetailsEssenceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case -6:
		case -2:
		case -3:
			activity.markRecordStopped();
			break;
		case 3:
			Message msg = new Message();
			msg.arg1 = -2;
			activity.picHandler.sendMessage(msg);
			break;
		default:
			break;
		}
	}
}
