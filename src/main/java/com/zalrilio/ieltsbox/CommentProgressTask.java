/*
 * A timer task that, while comment audio plays and the comment seek bar is not pressed, posts the
 * player's position in milliseconds to the activity's play handler.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;

import java.util.TimerTask;

class CommentProgressTask extends TimerTask {

	final CommentAudioCallback parent;
	CommentProgressTask(CommentAudioCallback targetParent) {
		parent = targetParent;
	}
	@Override
	public void run() {
		
		if(parent.activity.lecturePlayer != null && parent.activity.lecturePlayer.isPlaying()
				&& !parent.activity.commentSeekBar.isPressed()) {
			
			Message msg = new Message();
			int position = parent.activity.lecturePlayer.getCurrentPosition();
			parent.activity.audioDuration = parent.activity.lecturePlayer.getDuration();
			// Setting the maximum to the duration each tick keeps the bar's scale in milliseconds.
			parent.activity.commentSeekBar.setMax(parent.activity.audioDuration);
			if(parent.activity.audioDuration > 0) {
				
				// Only arg2 is filled, since LectureProgressHandler2 reads nothing but the raw
				// position.
				msg.arg2 = position;
				
				parent.activity.playHandler.sendMessage(msg);
			}
		}
	}
}
