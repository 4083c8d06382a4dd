/*
 * When playback ends, releases the player, stops the play timer on mainHandler, resets tickCount
 * and restores the play and switch buttons.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class ButtonPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
		final DetailsQuestionActivity activity;

		ButtonPlaybackCompletionListener(DetailsQuestionActivity activity){
			this.activity = activity;
		}
		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.release();
			// player is cleared so the field no longer refers to the released instance.
			activity.player = null;
			activity.mainHandler.removeCallbacks(activity.playTimer);
			activity.tickCount = 0;
			activity.recordPlayButton.setImageResource(R.drawable.play_green_play);
			activity.inviteSwitchButton.setImageResource(R.drawable.qiehuan2x);
			activity.inviteSwitchButton.setEnabled(true);
		}		
	}
