/*
 * Opens QuestionListActivity for a tapped related task type, reading name and shortname from the
 * JSON object stored as the view's tag and passing them as title and keyword, with detail fixed to
 * part2.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

//点击子选项过滤
class TaskTypeClickListener implements View.OnClickListener {
	final SubjectanalysisActivity activity;

	TaskTypeClickListener(SubjectanalysisActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			JSONObject data = (JSONObject) v.getTag();
			Intent intent = new Intent(activity, QuestionListActivity.class);
			intent.putExtra("title", data.getString("name"));
			intent.putExtra("detail", "part2");
			intent.putExtra("keyword", data.getString("shortname"));
			activity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
