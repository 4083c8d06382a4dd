/*
 * Routes a tapped message link to a screen chosen from the JSON tag on the row. When linktype is
 * object, objectname picks the screen, and objectid goes under a key that differs per screen. When
 * linktype is linkurl, WritingActivity opens with the url.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONException;
import org.json.JSONObject;

class MsgLinkClickListener implements View.OnClickListener {

	final MyMsgActivity   activity;
	/**
	 * One Intent serves every click; setClass replaces the target each time, but extras put by
	 * earlier clicks are never cleared.
	 */
	Intent intent;
	
	MsgLinkClickListener(final MyMsgActivity activity) {
    	this.activity = activity;
    	intent = new Intent();
    }
	
	@Override
	public void onClick(View v) {
        JSONObject linkInfo = (JSONObject)v.getTag();
        ImageView tishiView = (ImageView)v.findViewById(R.id.mymsg_item_tishi);
        try {
			// A missing linktype lands in the catch with nothing launched; an objectname that
			// matches no branch launches nothing and keeps the marker visible.
			if (linkInfo.getString("linktype").equals("object")) {
				String objectname = linkInfo.getString("objectname");
				String objectid = linkInfo.getString("objectid");
				if (objectname.equals("record")) {
					intent.setClass(activity.getApplication(), RecordofAnswerActivity.class);
					intent.putExtra("recordid", objectid);
					tishiView.setVisibility(View.GONE);
					activity.startActivity(intent);
				}else if (objectname.equals("user")) {
					intent.setClass(activity.getApplication(), TutorinfoActivity.class);
					intent.putExtra("showmid", objectid);
					tishiView.setVisibility(View.GONE);
					activity.startActivity(intent);
				}else if (objectname.equals("teachaudio")) {
					intent.setClass(activity.getApplication(), ListenLectureActivity.class);
					intent.putExtra("lectureid", objectid);
					tishiView.setVisibility(View.GONE);
					activity.startActivity(intent);
				}else if (objectname.equals("task")) {
					intent.setClass(activity.getApplication(), DetailsQuestionActivity.class);
					intent.putExtra("mapid", objectid);
					tishiView.setVisibility(View.GONE);
					activity.startActivity(intent);
				}
				else if (objectname.equals("profile")) {
					// profile passes no id extra.
					intent.setClass(activity.getApplication(), UserinfoActivity.class);
					tishiView.setVisibility(View.GONE);
					activity.startActivity(intent);
				}
				else if (objectname.equals("bestrecord")) {
					intent.setClass(activity.getApplication(), AllHighScorerecordActivity.class);
					intent.putExtra("recommend", "1");
					tishiView.setVisibility(View.GONE);
					activity.startActivity(intent);
				}
				else if (objectname.equals("findusers")) {
					// findusers passes the boolean groupleave and, unlike the other branches,
					// leaves the marker visible.
					intent.setClass(activity.getApplication(), HomePageActivity.class);
					intent.putExtra("groupleave", true);
					activity.startActivity(intent);
				}
				else if (objectname.equals("discuss")) {
					// discuss passes the link url, objectid as topicid, a fixed default avatar url
					// and the message content.
					intent.setClass(activity.getApplication(), DetailsEssenceActivity.class);
					intent.putExtra("url", linkInfo.getString("linkurl"));
					intent.putExtra("topicid", objectid);
					intent.putExtra("imageUrl","http://www.exam-app.example/images/avatars/default.jpg");
					intent.putExtra("content", linkInfo.getString("content"));
					tishiView.setVisibility(View.GONE);
					activity.startActivity(intent);
				}
			}
			// This check runs even after the object branch, but a single linktype value can match
			// only one of the two.
			if (linkInfo.getString("linktype").equals("linkurl")) {
				String linkURL = linkInfo.getString("linkurl");
				intent.setClass(activity.getApplication(), WritingActivity.class);
				intent.putExtra("linkurl", linkURL);
				tishiView.setVisibility(View.GONE);
				activity.startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
