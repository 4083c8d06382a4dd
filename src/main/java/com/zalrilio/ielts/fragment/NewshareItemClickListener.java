package com.zalrilio.ielts.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalrilio.ielts.tools.PlaybackHelper;
import com.zalrilio.ieltsbox.LoginActivity;
import com.zalrilio.ieltsbox.MyApplication;

/**
 * Play button of a newest-shares row. Limits playback while mid is "0", the same as the guess
 * page; other mids always play.
 */
class NewshareItemClickListener implements OnClickListener {
	final NewshareFragment fragment;

	NewshareItemClickListener(NewshareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.getMid().equals("0")) {
			int score = ((MyApplication) fragment.getActivity()
					.getApplication()).getScore();

			// Scores 0 to 4 allow a play and add 1; the sixth play opens LoginActivity.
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
