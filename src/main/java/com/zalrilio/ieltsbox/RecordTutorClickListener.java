/*
 * Opens TutorinfoActivity from the answer-record screen and passes the mid from the clicked view's
 * JSON tag as the showmid extra; unlike the recommend version, it touches no audio.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import org.json.JSONException;
import org.json.JSONObject;

class RecordTutorClickListener implements OnClickListener {

	final RecordofAnswerActivity activity;

	RecordTutorClickListener(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		JSONObject tag = (JSONObject) v.getTag();
		try {
			String mid = tag.getString("mid");
			Intent intent = new Intent(activity, TutorinfoActivity.class);
			intent.putExtra("showmid", mid);
			activity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
