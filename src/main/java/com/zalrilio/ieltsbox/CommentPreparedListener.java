/*
 * Starts comment playback when the player finishes preparing, shows the pause image, re-enables
 * the comment play button and schedules the progress task.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class CommentPreparedListener implements MediaPlayer.OnPreparedListener {
	final CommentAudioCallback parent;
	CommentPreparedListener(CommentAudioCallback targetParent) {
		parent = targetParent;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		
		parent.activity.commentPlayButton.setImageResource(R.drawable.comment_pause2x);
		// It starts the player held in the activity field, which is the same player prepareAsync
		// was called on.
		parent.activity.lecturePlayer.start();
		parent.activity.isReady  = false;
		parent.activity.commentPlayButton.setEnabled(true);
		// The first tick runs at once, then one every 1000 ms.
		parent.activity.idleTimer.schedule(parent.activity.progressTask2, 0, 1000);
	}
}
