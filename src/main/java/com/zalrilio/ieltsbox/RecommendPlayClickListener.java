/*
 * Limits playback of recommended answers. When getMid() is "0", it allows five plays, counted in
 * the application's score, then stops any playing audio and opens the login screen. Otherwise it
 * toggles playback directly.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class RecommendPlayClickListener implements OnClickListener{
	final RecommendActivity activity;

	RecommendPlayClickListener(RecommendActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public void onClick(View v) {
		if (activity.getMid().equals("0")) {
			//获得试听次数
			int trySeeCount = ((MyApplication) activity.getApplication()).getScore();
			// Counts 0 to 4 play the audio and add one, so the fifth play raises the count to 5
			// and the sixth tap goes to login.
			if (trySeeCount < 5) {
				activity.togglePlay(v);
				((MyApplication) activity.getApplication())
						.setScore(trySeeCount + 1);
			} else {

				if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
					activity.mediaPlayer.stop();
					activity.mediaPlayer.release();
					activity.mediaPlayer = null;
					activity.playIcon.setImageResource(R.drawable.playing2x);
				}
				Intent loginIntent = new Intent(activity,
						LoginActivity.class);
				activity.startActivity(loginIntent);
			}
		} 
		else
			activity.togglePlay(v);

	}
}
