/*
 * Resets the lecture player when its audio ends, and returns the play button, seek bar and
 * first-load flag to their start state.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {

	final LectureAudioCallback parent;
	AudioCompletionListener(LectureAudioCallback targetParent) {
		parent = targetParent;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		parent.activity.progressTask2.cancel();
		mp.release();
		// Clearing the field makes the next successful audio response build and prepare a fresh
		// player instead of reusing the released one.
		parent.activity.lecturePlayer = null;
		parent.activity.playButton.setImageResource(R.drawable.answerofrecord_playbutton2x);
		parent.activity.lectureSeekBar.setProgress(0);
		parent.activity.lectureSeekBar.setText(0);
		parent.activity.firstLoad = true;
	}
}
