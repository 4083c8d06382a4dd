/*
 * Opens the tutor profile for a tapped item: the "mid" inside the tag JSON's "userinfo" goes to
 * TutorinfoActivity as the "showmid" extra.
 */
package com.zalrilio.ielts.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalrilio.ielts.tools.PlaybackHelper;
import com.zalrilio.ieltsbox.TutorinfoActivity;

import org.json.JSONException;
import org.json.JSONObject;

class TutorInfoClickListener implements OnClickListener {
	final GuessFragment fragment;

	TutorInfoClickListener(GuessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		JSONObject itemData = (JSONObject) v.getTag();

		try {
			JSONObject userinfo = itemData.getJSONObject("userinfo");
			String mid = userinfo.getString("mid");

			Intent intent = new Intent(fragment.getActivity(),
					TutorinfoActivity.class);
			intent.putExtra("showmid", mid);

			// Playback stops only after both lookups succeed, so a tag missing either key leaves
			// audio playing and opens nothing.
			PlaybackHelper.stopPlayback(fragment.playingView);

			fragment.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
