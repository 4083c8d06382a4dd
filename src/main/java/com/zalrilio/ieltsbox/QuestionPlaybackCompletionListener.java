/*
 * When question playback ends, releases the player, stops the play timer, resets tickCount and
 * re-enables the play, record and switch buttons.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class QuestionPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
		final DetailsQuestionActivity activity;

		QuestionPlaybackCompletionListener(DetailsQuestionActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.release();
			activity.player = null;
			activity.mainHandler.removeCallbacks(activity.playTimer);
			activity.tickCount = 0;
			activity.playButton.setImageResource(R.drawable.play_black2x);
			activity.recordButton.setImageResource(R.drawable.record2x);
			activity.recordButton.setEnabled(true);
			// Save is offered only if the current recording has not been saved yet; otherwise the
			// button is grey and disabled.
			if (activity.hasSavedRecord){
				activity.saveButton.setImageResource(R.drawable.save_gray2x);
				activity.saveButton.setEnabled(false);
			} else {
				activity.saveButton.setImageResource(R.drawable.save_black2x);
				activity.saveButton.setEnabled(true);
			}		
			activity.switchButton.setImageResource(R.drawable.qiehuan2x);
			activity.switchButton.setEnabled(true);
		}		
	}
