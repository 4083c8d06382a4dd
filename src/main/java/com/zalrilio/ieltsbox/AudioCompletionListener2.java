/*
 * Runs when recommended-answer audio finishes: it releases the finished player, clears the
 * activity's mediaPlayer reference and puts the play icon back.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class AudioCompletionListener2 implements MediaPlayer.OnCompletionListener {

	final RecommendAudioCallback parent;

	AudioCompletionListener2(RecommendAudioCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
		parent.activity.mediaPlayer = null;
		parent.activity.playIcon.setImageResource(R.drawable.playing2x);
	}
}
