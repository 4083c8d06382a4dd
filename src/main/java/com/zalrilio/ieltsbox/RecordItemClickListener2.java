package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens RecordofAnswerActivity for the tapped row's "recordid" with request code 1, which reloads
 * my records on return.
 */
class RecordItemClickListener2 implements View.OnClickListener {

	DoQuestionActivity activity;

	RecordItemClickListener2(DoQuestionActivity doQuestionActivity) {
		this.activity = doQuestionActivity;
	}

	@Override
	public void onClick(View v) {
		// Stops playback first so audio does not continue behind the new screen.
		activity.stopAllMedia();
		JSONObject info = (JSONObject) v.getTag();
		try {
			String id = info.getString("recordid");
			Intent i = new Intent(activity, RecordofAnswerActivity.class);
			i.putExtra("recordid", id);
			activity.startActivityForResult(i, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
