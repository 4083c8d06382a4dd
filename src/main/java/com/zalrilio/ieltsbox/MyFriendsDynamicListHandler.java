/*
 * Renders one page of friends' activity entries into the activity's dynamicList. With ret 1 it
 * reads allpage and shows the load-more text, wired to a DynamicLoadMoreClickListener, unless the
 * current page is the last. It inflates one row per entry with avatar, text and date, tags the row
 * with the entry JSON and attaches the shared dynamicClickListener, which reads that tag. Rows are
 * added to the existing layout, so later pages appear below earlier ones.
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

class MyFriendsDynamicListHandler extends TextHttpResponseHandler {
	
	final MyFriendsDynamicActivity activity;
	
	MyFriendsDynamicListHandler(MyFriendsDynamicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String s) {
		Log.i("myfrienddynamic", s);
		try {
			JSONObject jsonobject = new JSONObject(s);
			int ret = jsonobject.getInt("ret");
			JSONObject retinfo = jsonobject.getJSONObject("retinfo");
			if (ret == 0) 
				activity.showToast(retinfo.getString("errormsg"));
			if (ret == 1) {
				JSONObject list = retinfo.getJSONObject("list");
				JSONObject page = list.getJSONObject("page");
				activity.totalPages = page.getString("allpage");
				// Compared as integers: allpage "3" with page "3" hides the link, while page "2"
				// keeps it; a non-numeric value throws NumberFormatException, which this catch
				// does not cover.
				if (Integer.parseInt(activity.totalPages) == Integer.parseInt(activity.page)) {
					activity.loadMoreText.setVisibility(View.GONE);
				}
				else{
					activity.loadMoreText.setVisibility(View.VISIBLE);
					// Each page attaches a new listener, which holds this handler to reach the
					// activity's page and loadDynamics.
					activity.loadMoreText.setOnClickListener(new DynamicLoadMoreClickListener(this));
				}
				JSONArray data = list.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					
					RelativeLayout dynamicItem = (RelativeLayout) View.inflate(activity.getApplication(), R.layout.circledynamic_item, null);
					RoundImageView head = (RoundImageView)dynamicItem.findViewById(R.id.circledynamic_item_head);
					TextView content = (TextView) dynamicItem.findViewById(R.id.circledynamic_item_content);
					TextView time = (TextView) dynamicItem.findViewById(R.id.circledynamic_item_time);
					
					String avatar = item.getString("useravatar");
					new ImageLoader().displayImage(head, avatar, R.drawable.tmpavatar);
					
					content.setText(item.getString("limitcontent"));
					time.setText(item.getString("date"));
					
					// The whole entry JSON goes on the row, because the click listener needs
					// linktype, objectname and the other keys from it.
					dynamicItem.setTag(item);
					dynamicItem.setOnClickListener(activity.dynamicClickListener);//内容点击及链接到各模块
					
					TextView segmentLine = new TextView(activity.getApplication());
					// MATCH_PARENT width and 1px height.
					LinearLayout.LayoutParams lP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
					segmentLine.setLayoutParams(lP);
					segmentLine.setBackgroundColor(Color.parseColor("#eeeeee"));
					// Each entry is preceded by a 1px light-grey divider, so the list also begins
					// with one.
					activity.dynamicList.addView(segmentLine);
					
					activity.dynamicList.addView(dynamicItem);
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
