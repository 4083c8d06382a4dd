/*
 * Moves the comment player's seek bar and elapsed-time label to the position in the message's
 * arg1, which is formatted as milliseconds.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

class PlaybackProgressHandler3 extends Handler {

	final RecordofAnswerActivity activity;

	PlaybackProgressHandler3(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int progress = msg.arg1;
		Log.i("comment_p", "handler_comment: ....." + progress);
		activity.listenSeekBar.setProgress(progress);
		SimpleDateFormat format = new SimpleDateFormat("mm:ss");
		// Using UTC stops the local time-zone offset from shifting the digits; for example, 75000
		// shows as 01:15. Only mm:ss is shown, so 3,600,000 and above wrap back to 00:00.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		String ts = format.format(progress);
		activity.listenTimeText.setText(ts);
	}
}
