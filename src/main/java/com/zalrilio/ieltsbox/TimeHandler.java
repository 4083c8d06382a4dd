package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

/**
 * Sent by ExamInfoCallback once the example audio url is in pendingText: prepares the example
 * player so the play button can start it. Later messages keep the player already made.
 */
class TimeHandler extends Handler {
	final InvateTeacherActivity activity;

	TimeHandler(InvateTeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.player == null && activity.pendingText != null) {
			activity.player = MediaPlayer.create(activity, Uri.parse(activity.pendingText));
		}
	}
}
