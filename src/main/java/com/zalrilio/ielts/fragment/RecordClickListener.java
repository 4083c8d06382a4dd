/*
 * Opens the answer screen for a tapped record. Playback on playingView is stopped first, then the
 * record id from the row's JSON tag is stored on the fragment and sent as the "recordid" extra.
 */
package com.zalrilio.ielts.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalrilio.ielts.tools.PlaybackHelper;
import com.zalrilio.ieltsbox.RecordofAnswerActivity;

import org.json.JSONException;
import org.json.JSONObject;

class RecordClickListener implements OnClickListener {
	final GuessFragment fragment;

	RecordClickListener(GuessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View clickView) {
		PlaybackHelper.stopPlayback(fragment.playingView);

		JSONObject itemData = (JSONObject) clickView.getTag();

		try {
			// A tag without "recordid" is only logged, and playback has already stopped.
			fragment.recordId = itemData.getString("recordid");
			Intent intent = new Intent(fragment.getActivity(),
					RecordofAnswerActivity.class);
			intent.putExtra("recordid", fragment.recordId);
			fragment.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
