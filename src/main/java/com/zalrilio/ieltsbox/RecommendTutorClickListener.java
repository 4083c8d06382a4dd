/*
 * Opens a tutor's profile from a recommend row's avatar. It stops any playing audio, reads mid
 * from the avatar's JSON tag and starts TutorinfoActivity with it as showmid.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import org.json.JSONException;
import org.json.JSONObject;

class RecommendTutorClickListener implements OnClickListener{

	final RecommendActivity activity;

	RecommendTutorClickListener(RecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
			activity.mediaPlayer.stop();
			activity.mediaPlayer.release();
			activity.mediaPlayer = null;
			activity.playIcon.setImageResource(R.drawable.playing2x);
		}
		JSONObject object = (JSONObject) v.getTag();
		// The tag holds the whole record set by RecommendListCallback, and all of it is logged
		// here.
		Log.i("object", object.toString());
		try {
			String mid = object.getString("mid");
			Intent intent = new Intent(activity,
					TutorinfoActivity.class);
			intent.putExtra("showmid", mid);
			activity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
