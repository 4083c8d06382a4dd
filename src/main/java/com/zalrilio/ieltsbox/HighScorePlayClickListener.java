package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * The play icon of a high-score row. Guests (mid "0") share the same trial count as the other
 * record lists: counts 0 to 4 play, from the fifth tap playback stops and login opens.
 */
class HighScorePlayClickListener implements OnClickListener {
	final AllHighScorerecordActivity activity;

	HighScorePlayClickListener(AllHighScorerecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.getMid().equals("0")) {
			int trySeeCount = ((MyApplication) activity.getApplication()).getScore();
			if (trySeeCount < 5) {
				activity.togglePlay(v);
				((MyApplication) activity.getApplication()).setScore(trySeeCount + 1);
			} else {
				activity.stopPlayback();
				activity.startActivity(new Intent(activity, LoginActivity.class));
			}
		} else
			activity.togglePlay(v);
	}
}
