/*
 * Handles the back button on the recommend screen: if audio is playing, it stops and releases the
 * player and resets the play icon, then it closes the activity.
 */
package com.zalrilio.ieltsbox;

import android.view.View;
import android.view.View.OnClickListener;

class RecommendBackClickListener implements OnClickListener{
	final RecommendActivity activity;

	RecommendBackClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A paused or still-preparing player is left as it is.
		if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
			activity.mediaPlayer.stop();
			activity.mediaPlayer.release();
			activity.mediaPlayer = null;
			activity.playIcon.setImageResource(R.drawable.playing2x);
		}
		activity.finish();
	}
}
