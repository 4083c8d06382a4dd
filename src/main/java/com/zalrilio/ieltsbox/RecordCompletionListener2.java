/*
 * When playback of a recorded answer ends, releases the player, clears the shared mediaPlayer
 * field, and resets the play icon and seek bar to zero.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class RecordCompletionListener2 implements MediaPlayer.OnCompletionListener{

	final LocationRecordofAnswer answer;
	
	RecordCompletionListener2(LocationRecordofAnswer answer){		
		this.answer=answer;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
		// A null field also stops RecordProgressTask from requesting further updates.
		answer.mediaPlayer = null;
		answer.playButton.setImageResource(R.drawable.answerofrecord_playbutton2x);
		answer.seekBar.setProgress(0);
		answer.seekBar.setText(0);		
	}
}
