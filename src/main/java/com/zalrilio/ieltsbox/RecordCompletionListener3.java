/*
 * When a record finishes playing, frees the player, clears the shared mediaPlayer so the next tap
 * creates a new one, and restores the play icon. The activity is reached through
 * RecordPlayCallback and then RecordPlayClickListener3.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class RecordCompletionListener3 implements OnCompletionListener {
	
	final RecordPlayCallback owner;

	RecordCompletionListener3(RecordPlayCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		
		mp.release();
		owner.owner.activity.mediaPlayer = null;
		owner.owner.activity.playIcon.setImageResource(R.drawable.playing2x);
		
	}

}
