/*
 * Opens RecordofAnswerActivity for a tapped recording row. It reads recordid from the JSONObject
 * that CollectionRecordsCallback stored as the row's tag, and starts the activity from that
 * callback's activity.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class RecordItemClickListener implements android.view.View.OnClickListener {

	final CollectionRecordsCallback owner;
	
	RecordItemClickListener(CollectionRecordsCallback collectionrecordcallback) {
		owner = collectionrecordcallback;
	}

	public void onClick(View view) {
		String s = null;
		// 获取view上面存储的tag
		JSONObject jsonobject = (JSONObject) view.getTag();

		// If the tag has no recordid, control jumps to the catch before any intent is built, so
		// the tap does nothing.
		try {
			// 获取储存在tag上面的recordid
			s = jsonobject.getString("recordid");
			Intent intent = new Intent(owner.activity, RecordofAnswerActivity.class);
			intent.putExtra("recordid", s);
			owner.activity.startActivity(intent);
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
	}
}
