/*
 * Opens RecordofAnswerActivity for a tapped record in AllHighScorerecordActivity. It passes the
 * tag's recordid as an extra and also keeps it in currentRecordId.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class RecordClickListener implements View.OnClickListener{
	final AllHighScorerecordActivity activity;

	RecordClickListener(AllHighScorerecordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		// Playback stops before the tag is read, so it stops even when the tag lacks a recordid.
		activity.stopPlayback();
		
		JSONObject tag = (JSONObject)v.getTag();
		try {
			activity.currentRecordId = tag.getString("recordid");
			Intent intent = new Intent(activity, RecordofAnswerActivity.class);
			intent.putExtra("recordid", activity.currentRecordId);
			activity.startActivity(intent);
			

			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		
	}

}
