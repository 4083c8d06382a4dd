/*
 * Stops any playback and opens RecordofAnswerActivity for the record whose JSON is the tapped
 * row's tag, passing its recordid as an extra.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import org.json.JSONException;
import org.json.JSONObject;

class RecordOpenClickListener implements OnClickListener {
	
	final TutorInfoCallback owner;

	RecordOpenClickListener(TutorInfoCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// Runs before the tag is read, so playback stops even if the new screen gets no usable id.
		owner.activity.stopPlayback();
		JSONObject recorditem = (JSONObject) v.getTag();
		try {
			// If "recordid" is missing, the previous playingRecordId is sent unchanged.
			owner.activity.playingRecordId = recorditem.getString("recordid");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(owner.activity,
				RecordofAnswerActivity.class);
		// The id is also left in playingRecordId, the same field RecordPlayClickListener3 compares
		// against on its next tap.
		intent.putExtra("recordid", owner.activity.playingRecordId);
		owner.activity.startActivity(intent);
	}

}
