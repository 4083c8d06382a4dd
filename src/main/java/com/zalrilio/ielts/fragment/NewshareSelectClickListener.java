package com.zalrilio.ielts.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalrilio.ielts.tools.PlaybackHelper;
import com.zalrilio.ieltsbox.RecordofAnswerActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the answer record of the tapped newest-shares row. The tag holds the row JSON with
 * "recordid".
 */
class NewshareSelectClickListener implements OnClickListener {
	final NewshareFragment fragment;

	NewshareSelectClickListener(NewshareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View clickView) {
		// Playback stops first.
		PlaybackHelper.stopPlayback(fragment.playingView);

		JSONObject itemData = (JSONObject) clickView.getTag();

		try {
			Intent intent = new Intent(fragment.getActivity(),
					RecordofAnswerActivity.class);
			intent.putExtra("recordid", itemData.getString("recordid"));
			fragment.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
