/*
 * Routes a tap on a friend-activity entry to the screen that entry points at. Each entry view
 * carries its JSON item as its tag, and MyFriendsDynamicListHandler sets that tag when it builds
 * the row. The item's linktype chooses between an in-app object and a plain web link. For objects,
 * objectname picks the target activity, and for tasks restype also picks it, along with the extras
 * passed. A missing key prints the JSON error and ends the dispatch.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class DynamicLinkClickListener implements View.OnClickListener {//点击动态进入相应界面         单个的动态链接intent
	
	DynamicLinkClickListener(MyFriendsDynamicActivity activity) {
		this.activity = activity;
		intent = new Intent();
	}
	
	final MyFriendsDynamicActivity activity;
	/**
	 * Reassigned on every click, so the instance made in the constructor is replaced before it is
	 * ever used.
	 */
	Intent intent;
	
	@Override
	public void onClick(View v) {
		JSONObject item = (JSONObject) v.getTag();
		// A fresh intent per click, so no extra of an earlier click rides along.
		intent = new Intent();
		String linktype = null;
		try {
			// All four of objectname, objectid, restype and typeid must be present, even for kinds
			// that ignore some of them; if any one is missing, JSONException is thrown before any
			// branch runs and nothing opens.
			if ((linktype = item.getString("linktype")).equals("object")) {
				String objectname = item.getString("objectname");
				String objectid = item.getString("objectid");
				String restype = item.getString("restype");
				String typeid = item.getString("typeid");
				if (objectname.equals("user")) {
					intent.setClass(activity.getApplication(), TutorinfoActivity.class);
					intent.putExtra("showmid", objectid);    // mid 用于打开不同老师界面tutorinfo
				 	activity.startActivity(intent);
				}
				if(objectname.equals("record")){
					intent.setClass(activity.getApplication(), RecordofAnswerActivity.class);
					intent.putExtra("recordid", objectid);
					activity.startActivity(intent);
				}
				if (objectname.equals("task")) {    
					// Only restype "0" or "1" sets a target class; any other value leaves the
					// component null, and the check below then skips startActivity.
					if (restype.equals("0")) { 

						intent.setClass(activity.getApplication(), DoQuestionActivity.class);
						intent.putExtra("resid", objectid);    //resourceid 显示回答问题界面
					}else if (restype.equals("1")) {
						intent.setClass(activity.getApplication(), DetailsQuestionActivity.class);
						intent.putExtra("mapid", objectid);//mapid 查看真题详细
						intent.putExtra("part3", true);
						intent.putExtra("five", true);
					}
				 	if (intent.getComponent() != null) {
				 		activity.startActivity(intent);
				 	}
				}
				if (objectname.equals("writing")) {
					String url = item.getString("contentlink");
					intent.setClass(activity.getApplication(), WritingActivity.class);
					intent.putExtra("linkurl", url);
					activity.startActivity(intent);
				}
				if (objectname.equals("discuss")) {      //讨论区网页
					String url = item.getString("contentlink");
					intent.setClass(activity.getApplication(), DetailsEssenceActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("topicid", objectid);
					intent.putExtra("content", item.getString("limitcontent"));
					intent.putExtra("imageUrl", item.getString("useravatar"));
					activity.startActivity(intent);
				}
			}
			// Reads linktype again instead of reusing the variable; an "object" item can never
			// equal "linkurl", so at most one screen opens per tap.
			if ((linktype = item.getString("linktype")).equals("linkurl")) {
				String url = item.getString("contentlink");
				intent.setClass(activity.getApplication(), DetailsEssenceActivity.class);
				intent.putExtra("url", url);
				activity.startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
