/*
 * A timer task that samples the lecture player about once a second and posts its position to the
 * activity's record handler while audio plays and the user is not holding the seek bar.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;

import java.util.TimerTask;

class AudioProgressTask extends TimerTask {

	final LectureAudioCallback parent;
	AudioProgressTask(LectureAudioCallback targetParent) {
		parent = targetParent;
	}
	
	@Override
	public void run() {
		if(parent.activity.lecturePlayer != null && parent.activity.lecturePlayer.isPlaying()
				&& !parent.activity.lectureSeekBar.isPressed()) {
			
			Message msg = new Message();
			int position = parent.activity.lecturePlayer.getCurrentPosition();
			parent.activity.audioDuration = parent.activity.lecturePlayer.getDuration();
			// The seek bar's maximum is the duration in milliseconds, so its progress is a raw
			// position, not a percentage.
			parent.activity.lectureSeekBar.setMax(parent.activity.audioDuration);
			if(parent.activity.audioDuration > 0) {
				
				// Example: position 30000 of duration 120000 gives arg1 25 and arg2 30000; the
				// product stays within int range for positions below about 21,474,836 ms.
				msg.arg1 = position * 100 / parent.activity.audioDuration;
				msg.arg2 = position;
				
				parent.activity.recordHandler.sendMessage(msg);
			}
		}
	}
}
