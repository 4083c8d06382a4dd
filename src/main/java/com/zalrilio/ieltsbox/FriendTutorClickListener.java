/*
 * Opens a friend's profile screen when a friends row is tapped, passing the row item's mid as the
 * showmid extra; a row without mid only prints the JSON error and opens nothing.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class FriendTutorClickListener implements View.OnClickListener {
	
	FriendTutorClickListener(MyFriendsActivity activity) {
		this.activity = activity;
	}
	
	final MyFriendsActivity activity;
	@Override
	public void onClick(View v) {
		JSONObject item = (JSONObject) v.getTag();
		String gomid = null;
		try {
			gomid = item.getString("mid");
			Intent intent = new Intent(activity,TutorinfoActivity.class);
		 	intent.putExtra("showmid", gomid);
			activity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
