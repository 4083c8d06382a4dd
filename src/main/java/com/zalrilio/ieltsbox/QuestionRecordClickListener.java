/*
 * Opens the answer-record screen for a tapped tested question. It stops any current playback,
 * reads recordid from the view's JSON tag, keeps it in recordId on the activity and starts
 * RecordofAnswerActivity for a result with request code 1.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalrilio.ielts.tools.PlaybackHelper;

import org.json.JSONException;
import org.json.JSONObject;

class QuestionRecordClickListener implements OnClickListener {
	final Question_MytestedActivity activity;

	QuestionRecordClickListener(Question_MytestedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PlaybackHelper.stopPlayback(activity.currentPlayIcon);
		JSONObject tag = (JSONObject)v.getTag();
		try {
			activity.recordId = tag.getString("recordid");
			Intent intent = new Intent(activity, RecordofAnswerActivity.class);
			intent.putExtra("recordid", activity.recordId);
			activity.startActivityForResult(intent, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
