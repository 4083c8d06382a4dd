/*
 * Stops the listen activity's animation, then opens the answer record screen for the tapped view,
 * passing the recordid read from the JSON item stored as its tag.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class RecordClickListener4 implements android.view.View.OnClickListener {

	final MyListenActivity activity;

	RecordClickListener4(final MyListenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The animation stops even when the tag lacks recordid and nothing is opened.
		activity.stopAnimation();
		JSONObject taskItem = (JSONObject) v.getTag();
		try {
			String recordId = taskItem.getString("recordid");
			// 点击后 需要跳转到答题详情页
			Intent displayIntent = new Intent(activity,
					RecordofAnswerActivity.class);
			displayIntent.putExtra("recordid", recordId);
			this.activity.startActivity(displayIntent);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
