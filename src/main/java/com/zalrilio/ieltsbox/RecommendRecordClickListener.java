/*
 * Opens RecordofAnswerActivity for a tapped recommend row: it stops any playing audio first, then
 * passes the recordid from the row's tag as an extra.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import org.json.JSONException;
import org.json.JSONObject;

class RecommendRecordClickListener implements OnClickListener{
	final RecommendActivity activity;

	RecommendRecordClickListener(RecommendActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public void onClick(View v) {
		// Only a player that is currently playing is stopped and released, and the icon is reset
		// along with it.
		if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
			activity.mediaPlayer.stop();
			activity.mediaPlayer.release();
			activity.mediaPlayer = null;
			activity.playIcon.setImageResource(R.drawable.playing2x);
		}
		JSONObject tag = (JSONObject) v.getTag();
		try {
			String recordid = tag.getString("recordid");
			Intent intent = new Intent(activity, RecordofAnswerActivity.class);
			intent.putExtra("recordid", recordid);
			activity.startActivity(intent);
		} catch (JSONException e) {
			// A tag without recordid is logged and nothing opens.
			e.printStackTrace();
		}
	}
}
