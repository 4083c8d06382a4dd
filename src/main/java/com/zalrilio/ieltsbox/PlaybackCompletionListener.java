/*
 * When the MediaPlayer this listener is registered on reaches the end, it calls stopPlaying on the
 * owning DetailsEssenceActivity.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final DetailsEssenceActivity activity;
	
	PlaybackCompletionListener(DetailsEssenceActivity detailsessenceactivity) {
		activity = detailsessenceactivity;
	}
	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		activity.stopPlaying();
	}
}
