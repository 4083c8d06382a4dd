package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * Sent by ExamInfoCallback once exampleAudioUrl is set: prepares the example
 * player so the play button can start it. Later messages are dropped.
 */
class TimeHandler extends Handler {
	final InvateTeacherActivity activity;

	TimeHandler(InvateTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// onCreate already made an empty player, so the first message replaces it; the rest of
		// ExamInfoCallback's messages are dropped.
		if (activity.exampleAudioUrl != null) {
			removeMessages(0);
			activity.player = MediaPlayer.create(activity, Uri.parse(activity.exampleAudioUrl));
		}
	}
}
