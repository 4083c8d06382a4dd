/*
 * Limits plays while getMid() returns "0". A counter kept in MyApplication allows a play while it
 * is below 5 and adds one each time: at 4 it plays and becomes 5, and the next tap stops playback
 * and opens LoginActivity. Any other mid plays without counting.
 */
package com.zalrilio.ielts.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalrilio.ielts.tools.PlaybackHelper;
import com.zalrilio.ieltsbox.LoginActivity;
import com.zalrilio.ieltsbox.MyApplication;

class PlayLimitClickListener implements OnClickListener {
	final GuessFragment fragment;

	PlayLimitClickListener(GuessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.getMid().equals("0")) {
			int score = ((MyApplication) fragment.getActivity()
					.getApplication()).getScore();

			if (score < 5) {
				fragment.toggleRecordPlay(view);
				((MyApplication) fragment.getActivity().getApplication())
						.setScore(score + 1);
			} else {
				PlaybackHelper.stopPlayback(fragment.playingView);

				Intent intent = new Intent(fragment.getActivity(),
						LoginActivity.class);

				fragment.startActivity(intent);
			}
		} else {
			fragment.toggleRecordPlay(view);
		}
	}
}
