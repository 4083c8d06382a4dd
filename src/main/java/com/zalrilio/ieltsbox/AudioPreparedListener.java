/*
 * Starts lecture playback once the asynchronously prepared player is ready, switches the button to
 * its pause image and re-enables it, and begins the once-per-second progress updates.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener {

	final LectureAudioCallback parent;
	AudioPreparedListener(LectureAudioCallback targetParent) {
		parent = targetParent;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		
		parent.activity.playButton.setImageResource(R.drawable.answerofrecord_pause2x);
		parent.activity.lecturePlayer.start();
		parent.activity.isReady  = false;
		parent.activity.playButton.setEnabled(true);
		// The task runs at once and then every 1000 ms; it must be a task not yet scheduled, which
		// the audio callback guarantees by creating a new one.
		parent.activity.idleTimer.schedule(parent.activity.progressTask2, 0, 1000);
	}
}
