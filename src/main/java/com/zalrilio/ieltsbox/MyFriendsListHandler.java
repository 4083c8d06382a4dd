/*
 * Fills the friends screen with one page of followed users. With ret 1 it sets the new-activity
 * dot from newdynamic, stores allpage and shows or hides the load-more text. It then inflates one
 * row per user with avatar, name, time, an optional tag label and a follow label derived from the
 * two follow flags. Each row and its follow text carry the user's JSON as tag for the activity's
 * friendClickListener and fanClickListener. Rows are added to friendsList after a divider, and the
 * loading dialog closes for every reply.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.ImageLoader;
import com.zalrilio.ielts.tools.RoundImageView;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyFriendsListHandler extends TextHttpResponseHandler {
	
	final MyFriendsActivity activity;
	
	MyFriendsListHandler(MyFriendsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String s) {
		Log.i("myfollow", s);
		try {
			JSONObject jsonobject = new JSONObject(s);
			int ret = jsonobject.getInt("ret");
			JSONObject retinfo = jsonobject.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				JSONObject list = retinfo.getJSONObject("list");
				String newdynamic = retinfo.getString("newdynamic");
				// Only the exact string "true" shows the dot; any other value, including "1",
				// hides it.
				if (newdynamic.equals("true")) {
					activity.newDynamicDot.setVisibility(View.VISIBLE);
				}
				else{
					activity.newDynamicDot.setVisibility(View.GONE);
				}
				JSONObject page = list.getJSONObject("page");
				activity.totalPages = page.getString("allpage");
				if (Integer.parseInt(activity.totalPages) == Integer.parseInt(activity.page)) {
					activity.loadMoreText.setVisibility(View.GONE);
				}
				else{
					activity.loadMoreText.setVisibility(View.VISIBLE);
					activity.loadMoreText.setOnClickListener(new FriendsLoadMoreClickListener(this));
				}
				JSONArray data = list.getJSONArray("data");
				// Runs after the page check, so an empty list shows the load-more text with this
				// notice even when allpage equals page; in that case this call attaches no click
				// listener.
				if (data.length() == 0) {
					activity.loadMoreText.setVisibility(View.VISIBLE);
					activity.loadMoreText.setText("还没有关注任何人");
				}
				//显示列表
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					RelativeLayout friendsItem = (RelativeLayout) View.inflate(activity.getApplication(), R.layout.friends_item, null);
					RoundImageView head = (RoundImageView)friendsItem.findViewById(R.id.friends_item_head);
					TextView name = (TextView) friendsItem.findViewById(R.id.friends_item_name);
					TextView time = (TextView) friendsItem.findViewById(R.id.friends_item_time);
					TextView isScoreMaster = (TextView) friendsItem.findViewById(R.id.friends_item_isscoremaster);
					TextView follow = (TextView) friendsItem.findViewById(R.id.friends_item_follow);
					String avatar = item.getString("face");
					new ImageLoader().displayImage(head, avatar, R.drawable.tmpavatar);
					
					name.setText(item.getString("userid"));
					time.setText(item.getString("addinfo"));
					String nowTag = item.getString("nowtag");
					// An empty nowtag hides the label; a non-empty one becomes its text.
					if (nowTag.length() == 0) {
						isScoreMaster.setVisibility(View.GONE);
					}
					else{
						isScoreMaster.setText(nowTag);
					}
					int isfollowhim = Integer.parseInt(item.getString("isfollowhim"));
					int isfollowme = Integer.parseInt(item.getString("isfollowme"));
					// Order matters: isfollowhim 1 first sets the unfollow text, and the third
					// check replaces it with the mutual text when isfollowme is also 1;
					// isfollowhim 0 keeps the follow text whatever isfollowme is.
					if (isfollowhim == 0) {
						follow.setText("关注");
					}
					if (isfollowhim == 1) {
						follow.setText("取消关注");
					}
					if (isfollowhim == 1 && isfollowme == 1) {
						follow.setText("相互关注");
					}
					
					// Both views carry the same item, so either click handler can read the mid and
					// follow flags from its own view.
					follow.setTag(item);
					friendsItem.setTag(item);
					friendsItem.setOnClickListener(activity.friendClickListener);//看别人的维客主页
					follow.setOnClickListener(activity.fanClickListener);//关注或取消
					
					TextView segmentLine = new TextView(activity.getApplication());
					// MATCH_PARENT width and 1px height.
					LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
					segmentLine.setLayoutParams(lP);
					segmentLine.setBackgroundColor(Color.parseColor("#eeeeee"));
					// Dividers and rows alternate in friendsList, with a divider first, matching
					// the layout of the activity list.
					activity.friendsList.addView(segmentLine);
					
					activity.friendsList.addView(friendsItem);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.dismissLoadingDialog();
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
}
