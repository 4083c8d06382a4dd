/*
 * Toggles following of a friend from the follow text in a friends row and relabels that text. The
 * row's JSON item, tagged by MyFriendsListHandler, supplies the friend's mid and both follow
 * flags. The server's isfollowhim value is committed to preferences. A per-friend boolean keyed by
 * mid records whether this screen has already toggled that friend. Together they choose followType
 * before the activity's followUser is called.
 */
package com.zalrilio.ieltsbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

class FriendFollowClickListener implements View.OnClickListener {//关注按钮 关注或取消关注 控制两个关注标志和字体
	
	FriendFollowClickListener(MyFriendsActivity activity) {
		this.activity = activity;
	}
	
	final MyFriendsActivity activity;
	
	@Override
	public void onClick(View v) {
		// v is the follow text itself, and View.findViewById matches a view's own id, so this
		// returns v.
		TextView follow = (TextView) v.findViewById(R.id.friends_item_follow);
		JSONObject item = (JSONObject) v.getTag();
		try {
			activity.followedId = item.getString("mid");  //记录关注
			String isfollowhim = item.getString("isfollowhim");
			String isfollowme = item.getString("isfollowme");
			// Integer.parseInt throws NumberFormatException, which this catch does not cover, if
			// the flag is not numeric.
			activity.prefsEditor.putInt("isfollowhim", Integer.parseInt(isfollowhim));  //把json改成int存进preferences
			activity.prefsEditor.commit();
			SharedPreferences prefs = activity.getSharedPreferences("clickstate", Context.MODE_PRIVATE);
			boolean isclicked = prefs.getBoolean(activity.followedId, false);
			int isMutual = prefs.getInt("isfollowhim", 0);
			Log.i("管组", activity.followedId + "... " + isMutual + "..." + isclicked);
			// Example: isfollowhim 0 with no earlier tap (isclicked false) sends follow and stores
			// true; the next tap finds true, sends unfollow and stores false.
			if (isMutual == 0) {  // 即他的isfollowhim
				if (isclicked == true) {   //点过关注后，再点取消关注
					activity.prefsEditor.putBoolean(activity.followedId, false);
					activity.prefsEditor.commit();
					activity.followType = "unfollow";
					activity.followUser();
					follow.setText("关注");//字显示 变换
				} else {   //初始点关注
					activity.followType = "follow";
					activity.prefsEditor.putBoolean(activity.followedId, true);
					activity.prefsEditor.commit();
					// isfollowme picks the label: 1 shows the mutual text, 0 shows the unfollow
					// text, and any other value leaves the text unchanged.
					if (Integer.parseInt(isfollowme) == 1) {
						follow.setText("相互关注");
					}
					if (Integer.parseInt(isfollowme) == 0) {
						follow.setText("取消关注");
					}
					activity.followUser();
				}
			}
			else {   
				if (isclicked == true) {
					activity.followType = "follow";
					activity.prefsEditor.putBoolean(activity.followedId, false);
					activity.prefsEditor.commit();
					if (Integer.parseInt(isfollowme) == 1) {
						follow.setText("相互关注");
					}
					if (Integer.parseInt(isfollowme) == 0) {
						follow.setText("取消关注");
					}
					activity.followUser();
				} else {
					activity.prefsEditor.putBoolean(activity.followedId, true);
					activity.prefsEditor.commit();
					activity.followType = "unfollow";
					activity.followUser();
					follow.setText("关注");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
