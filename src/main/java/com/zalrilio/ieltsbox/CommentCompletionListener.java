/*
 * Resets state when comment audio finishes: cancels the progress task, releases the player, clears
 * the shared player field, and puts the comment play button, seek bar and first-load flag back to
 * their start values.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class CommentCompletionListener implements MediaPlayer.OnCompletionListener {

	final CommentAudioCallback parent;
	CommentCompletionListener(CommentAudioCallback targetParent) {
		parent = targetParent;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		parent.activity.progressTask2.cancel();
		mp.release();
		parent.activity.lecturePlayer = null;
		parent.activity.commentPlayButton.setImageResource(R.drawable.comment_play2x);
		parent.activity.commentSeekBar.setProgress(0);
		parent.activity.commentSeekBar.setText(0);
		parent.activity.firstLoad = true;
	}

}
