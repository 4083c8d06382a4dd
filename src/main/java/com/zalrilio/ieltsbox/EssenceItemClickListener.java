/*
 * Opens the essence-detail screen for a clicked topic row, reading the topic JSON stored as the
 * view's tag and passing its link, topicid, content and author face URL as Intent extras.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class EssenceItemClickListener implements View.OnClickListener {

	   final HappyTeamsActivity activity;
	
	   EssenceItemClickListener(HappyTeamsActivity activity){
		   this.activity=activity;
	   }
	
	
	public void onClick(View view) {
		// The view must carry a JSONObject tag; if any of the four fields is missing, the
		// JSONException is caught and no screen opens.
		JSONObject jsonObject = (JSONObject) view.getTag();

		try {
			String url = jsonObject.getString("link");
			String topicId = jsonObject.getString("topicid");
			String content = jsonObject.getString("content");
			JSONObject authorObject = jsonObject.getJSONObject("author");
			String imageUrl = authorObject.getString("face");

			Intent intent = new Intent(activity, DetailsEssenceActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("topicid", topicId);
			intent.putExtra("content", content);
			intent.putExtra("imageUrl", imageUrl);
			activity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
