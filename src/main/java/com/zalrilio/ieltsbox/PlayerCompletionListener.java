/*
 * When playback completes, releases the player and clears the activity's mediaPlayer reference so
 * the released player is not reused, then restores the play button image.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final HighScoreAudioCallback holder;
	
	PlayerCompletionListener(HighScoreAudioCallback holder) {
		this.holder = holder;
	}

	// 播放完成事件
	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
		holder.activity.mediaPlayer = null;
		// 设置播放完成图标
		holder.activity.playButton.setImageResource(R.drawable.playing2x);
	}
}
