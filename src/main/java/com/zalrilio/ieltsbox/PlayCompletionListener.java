/*
 * When a recording finishes, the player is released and the activity's player reference is
 * cleared, so the next tap builds a new one. The play button icon is also restored.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {

	final PlayRecordCallback callback;

	PlayCompletionListener(PlayRecordCallback playrecordcallback) {
		callback = playrecordcallback;
	}

	public void onCompletion(MediaPlayer mediaplayer) {
		mediaplayer.release();
		callback.listener.activity.player = null;
		callback.listener.activity.playButton
				.setImageResource(R.drawable.playing2x);
	}
}
