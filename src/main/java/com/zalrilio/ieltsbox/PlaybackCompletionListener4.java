/*
 * When the player finishes, stops the progress timer, resets the seek bar and time label to zero,
 * shows the play icon again and sets buffering to true.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class PlaybackCompletionListener4 implements MediaPlayer.OnCompletionListener{

	   final InvateTeacherActivity activity;
	
	   PlaybackCompletionListener4(InvateTeacherActivity activity){
		   this.activity=activity;
	   }
	
	public void onCompletion(MediaPlayer mediaPlayer) {
		activity.timer.cancel();
		activity.seekBar.setProgress(0);
		activity.timeText.setText("00:00");
		activity.playButton.setImageResource(R.drawable.listening_play2x);
		activity.buffering = true;
	}

}
