/*
 * Opens ListenLectureActivity for the lecture whose JSONObject is the tapped view's tag. It passes
 * the lecture's "id" as the "lectureid" extra and also keeps it in lectureId.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import org.json.JSONException;
import org.json.JSONObject;

class LectureOpenClickListener implements OnClickListener {
	
	final TutorinfoActivity activity;

	LectureOpenClickListener(TutorinfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		JSONObject lectureitem = (JSONObject) v.getTag();
		try {
			// If the tag has no "id", the exception is printed and no screen opens.
			activity.lectureId = lectureitem.getString("id");
			Intent intent = new Intent(activity,
					ListenLectureActivity.class);
			intent.putExtra("lectureid", activity.lectureId);
			activity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
