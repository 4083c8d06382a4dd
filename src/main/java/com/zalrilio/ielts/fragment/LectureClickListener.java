/*
 * Opens the lecture player for a tapped row: the row's tag is the lecture JSON, and its "id" goes
 * to ListenLectureActivity as the "lectureid" extra.
 */
package com.zalrilio.ielts.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.zalrilio.ieltsbox.ListenLectureActivity;

import org.json.JSONException;
import org.json.JSONObject;

class LectureClickListener implements OnClickListener {
	final LectureFragment fragment;
	
	LectureClickListener(LectureFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View clickView) {
		JSONObject itemData = (JSONObject) clickView.getTag();
		// If the tag lacks "id", the exception is logged and no screen opens.
		try {
			String id = itemData.getString("id");
			Intent intent = new Intent(fragment.getActivity(), ListenLectureActivity.class);
			intent.putExtra("lectureid", id);
			fragment.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
