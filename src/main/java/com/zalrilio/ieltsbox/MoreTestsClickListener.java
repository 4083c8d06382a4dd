package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the tapped recording in RecordofAnswerActivity for request code 1, so MyNotesActivity
 * reloads its list when the record changed (e.g. was deleted).
 */
class MoreTestsClickListener implements View.OnClickListener {
	final MyNotesActivity activity;

	MoreTestsClickListener(MyNotesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		JSONObject record = (JSONObject) v.getTag();
		try {
			Intent intent = new Intent(activity, RecordofAnswerActivity.class);
			intent.putExtra("recordid", record.getString("recordid"));
			activity.startActivityForResult(intent, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
