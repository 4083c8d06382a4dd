/*
 * Resets the comment screen's audio controls when playback reaches its end, releasing the player
 * and clearing the activity's reference so the next play request builds a new one.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class AudioCompletionListener3 implements MediaPlayer.OnCompletionListener {
	final GlobalAudioCallback owner;

	AudioCompletionListener3(GlobalAudioCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.release();
		owner.activity.mediaPlayer = null;
		owner.activity.progressTimer.cancel();
		owner.activity.playButton.setImageResource(R.drawable.listening_play2x);
		owner.activity.seekBar.setProgress(0);
		owner.activity.seekBarTimeView.setText("00:00");
	}

}
