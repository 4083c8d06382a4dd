/*
 * Handles the HTTP reply for one page of discussion topics on the team screen. On ret 1 it records
 * the total page count, shows or hides the load-more button and pull-to-refresh, then inflates one
 * row plus a grey spacer per topic and appends them to topicList. Each row carries its topic JSON
 * as a tag and shares the activity's moreListener, so the click handler can read the topic back.
 * The loading dialog is dismissed after success and after failure, and a failure also shows a
 * network-error toast.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.RoundImageView;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DiscussListCallback extends TextHttpResponseHandler {

	   final HappyTeamsActivity activity;
	
	   DiscussListCallback(HappyTeamsActivity activity){
		   this.activity=activity;
	   }
	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Log.i("disscusshome", response);
		// 获取列表数据
		try {
			JSONObject rootObject = new JSONObject(response);
			int ret = rootObject.getInt("ret");
			JSONObject retinfoObject3 = rootObject.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfoObject3.getString("errormsg"));
			}

			if (ret == 1) {

				JSONObject jObject = retinfoObject3.getJSONObject("list");
				JSONObject pageObject = jObject.getJSONObject("page");
				// totalPages and page are both kept as strings and parsed at each comparison; a
				// non-numeric value throws NumberFormatException, which the JSONException catch
				// does not cover.
				activity.totalPages = pageObject.getString("allpage");

				if (Integer.parseInt(activity.totalPages) > Integer.parseInt(activity.page)) {
					activity.moreButton.setVisibility(View.VISIBLE);
				}

				// On the last page, or when there are no pages at all, the button is hidden and
				// pull-to-refresh is disabled so no further page is requested; e.g. allpage 3 with
				// page 3 takes this branch, while allpage 3 with page 2 only shows the button.
				if (Integer.parseInt(activity.totalPages) == Integer.parseInt(activity.page)
						|| Integer.parseInt(activity.totalPages) == 0) {
					activity.moreButton.setVisibility(View.GONE);
					activity.refreshScrollView.setMode(Mode.DISABLED);
				}

				JSONArray dataArray = jObject.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject topicObject = dataArray.getJSONObject(i);
					Log.i("disscusshome", topicObject.toString());

					// 渲染列表项
					LinearLayout topicItem = (LinearLayout) View.inflate(activity.getApplication(),
							R.layout.disscuss_details_item, null);
					RoundImageView headImageView = (RoundImageView) topicItem
							.findViewById(R.id.disscuss_details_item_head);
					TextView nameTextView = (TextView) topicItem.findViewById(R.id.disscuss_details_item_name);
					TextView timeTextView = (TextView) topicItem.findViewById(R.id.disscuss_details_item_time);
					TextView titleTextView = (TextView) topicItem.findViewById(R.id.disscuss_details_item_title);
					TextView contentTextView = (TextView) topicItem.findViewById(R.id.disscuss_details_item_content);

					ImageView contentImageView = (ImageView) topicItem.findViewById(R.id.disscuss_details_item_image);
					TextView discussTextView = (TextView) topicItem.findViewById(R.id.disscuss_details_item_num);
					JSONObject authorObject = topicObject.getJSONObject("author");
					String faceUrl = authorObject.getString("face");

					activity.loadImage(faceUrl, headImageView);
					nameTextView.setText(topicObject.getJSONObject("author").getString("userid"));
					timeTextView.setText(topicObject.getString("date"));
					titleTextView.setText(topicObject.getString("title"));
					contentTextView.setText(topicObject.getString("content"));

					String imageUrlString = topicObject.getString("img");
					// A topic without an image sets the view to GONE, so the row takes no space
					// for it.
					if (imageUrlString == null || imageUrlString.length() == 0) {
						contentImageView.setVisibility(View.GONE);
					} else {
						contentImageView.setVisibility(View.VISIBLE);
						activity.loadImage(imageUrlString, contentImageView);
					}
					discussTextView.setText(topicObject.getString("replies"));
					// A 10-pixel-high grey TextView follows each row as a separator.
					TextView blankTextView = new TextView(activity.getApplication());
					blankTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 10));
					blankTextView.setBackgroundColor(Color.parseColor("#eeeeee"));

					activity.topicList.addView(topicItem);
					activity.topicList.addView(blankTextView);
					// The tag lets the shared click listener recover this row's topic JSON.
					topicItem.setTag(topicObject);
					topicItem.setOnClickListener(activity.moreListener);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even when parsing fails, because the exception is caught above.
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		activity.dismissLoadingDialog();
		activity.showToast("网络错误");
	}

}
