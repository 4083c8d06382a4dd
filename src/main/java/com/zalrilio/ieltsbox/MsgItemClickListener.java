/*
 * Opens the message details screen for a tapped message row. It reads pid and user.userid from the
 * JSON stored as the row's tag and hides the row's mymsg_item_tishi marker.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

class MsgItemClickListener implements View.OnClickListener {

	final MyMsgActivity   activity;

	MsgItemClickListener(final MyMsgActivity activity) {
    	this.activity = activity;
    }
	
	@Override
	public void onClick(View v) {
		JSONObject msgInfo = (JSONObject)v.getTag();
		ImageView tishiView = (ImageView)v.findViewById(R.id.mymsg_item_tishi);
        try {
			Intent displayIntent = new Intent(activity,MsgDetailsActivity.class);
			String pid = msgInfo.getString("pid");
			String userId = msgInfo.getJSONObject("user").getString("userid");
			displayIntent.putExtra("pid", pid);
			displayIntent.putExtra("userid", userId);
			// The marker is hidden only after both fields are read, so a missing field skips both
			// the hiding and the launch.
			tishiView.setVisibility(View.GONE);
			activity.startActivity(displayIntent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
