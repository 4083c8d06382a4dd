/*
 * Opens ListenLectureActivity for a tapped lecture view. It passes the id field of the JSONObject
 * stored as the view's tag, under the extra lectureid.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class LectureClickListener implements View.OnClickListener{
	
	final AllLecturesActivity activity;
	
	LectureClickListener(AllLecturesActivity alllectureactivity) {
		activity = alllectureactivity;
	}

	public void onClick(View view) {
		String s = null;
		// The tag must be a JSONObject. A tag without an id field ends in the catch, and nothing
		// opens.
		JSONObject jsonobject = (JSONObject) view.getTag();
		try {
			s = jsonobject.getString("id");
			Intent intent = new Intent(activity, ListenLectureActivity.class);
			intent.putExtra("lectureid", s);
			activity.startActivity(intent);
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
	}

}
