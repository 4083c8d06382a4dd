/*
 * Renders one page of suggested users into the friend-selection screen. A ret of 0 shows the
 * server's error message; a ret of 1 stores the total page count, shows the load-more text with a
 * HotFriendsPageClickListener while more pages remain, and appends a row plus a one-pixel divider
 * to friendList for each user. Rows are appended rather than replacing existing ones, so each
 * further page extends the list.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.tools.ImageLoader;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 加载热心网友数据所请求的回调
class HotFriendsCallback extends TextHttpResponseHandler {

	final SelectFriendsActivity activity;

	HotFriendsCallback(SelectFriendsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String result) {
		try {
			JSONObject jsonObj = new JSONObject(result);
			int retNum = jsonObj.getInt("ret");
			JSONObject retinfo = jsonObj.getJSONObject("retinfo");

			if (retNum == 0) {
				String errormsg = retinfo.getString("errormsg");
				activity.showToast(errormsg);
			}
			if (retNum == 1) {
				JSONObject list = retinfo.getJSONObject("list");
				JSONObject page = list.getJSONObject("page");
				activity.totalPages = page.getString("allpage");
				// Both strings are parsed as integers: with allpage "3", page "1" shows the
				// load-more text and page "3" hides it. If page exceeds allpage, as with zero
				// pages, neither branch runs and the text keeps its previous visibility.
				if (Integer.parseInt(activity.totalPages) == Integer
						.parseInt(activity.page)) {
					// 隐藏加载文字的TextView
					activity.moreText.setVisibility(View.GONE);
				}
				if (Integer.parseInt(activity.totalPages) > Integer
						.parseInt(activity.page)) {
					// 显示加载文字的TextView
					activity.moreText.setVisibility(View.VISIBLE);
					// A fresh listener is set on each reply; tapping advances the page and
					// requests the next page of suggested users.
					activity.moreText.setOnClickListener(new HotFriendsPageClickListener(
							this));
				}
				activity.hintText.setText("热心网友");
				JSONArray listData = list.getJSONArray("data");

				// Nothing is removed before appending, so clearing friendList is left to the
				// caller, as SearchActionListener does before a search.
				for (int i = 0; i < listData.length(); i++) {
					JSONObject itemDataJsonObj = listData.getJSONObject(i);
					RelativeLayout friendLayout = (RelativeLayout) View
							.inflate(activity.getApplication(),
									R.layout.invatefriends_item, null);

					ImageView head = (ImageView) friendLayout
							.findViewById(R.id.invatefriends_item_head);
					TextView name = (TextView) friendLayout
							.findViewById(R.id.invatefriends_item_name);
					TextView commentitem = (TextView) friendLayout
							.findViewById(R.id.invatefriends_item_commend);
					TextView tested = (TextView) friendLayout
							.findViewById(R.id.invatefriends_item_tested);
					TextView fans = (TextView) friendLayout
							.findViewById(R.id.invatefriends_item_fans);
					TextView attention = (TextView) friendLayout
							.findViewById(R.id.invatefriends_item_attention);

					String imageUrl = itemDataJsonObj.getString("face");
					ImageLoader imageLoader = new ImageLoader();
					// The face URL is loaded into the head view, with tmpavatar shown as the
					// placeholder.
					imageLoader.displayImage(head, imageUrl, R.drawable.tmpavatar);

					name.setText(itemDataJsonObj.getString("userid"));
					commentitem.setText("已评"
							+ "("
							+ itemDataJsonObj.getString("commentnum")
							+ ")");
					tested.setText("练习"
							+ "("
							+ itemDataJsonObj.getString("recnum")
							+ ")");
					fans.setText("粉丝"
							+ "("
							+ itemDataJsonObj.getString("fansnum")
							+ ")");
					attention.setText("关注"
							+ "("
							+ itemDataJsonObj.getString("follownum")
							+ ")");
					// The user's JSON object is stored as the row's tag, so the shared
					// friendClickListener gets it through the clicked view.
					friendLayout.setTag(itemDataJsonObj);
					friendLayout.setOnClickListener(activity.friendClickListener);

					TextView divideLine = new TextView(
							activity.getApplication());
					// MATCH_PARENT width and a height of 1 pixel make the divider a full-width
					// hairline, colored by its background.
					LinearLayout.LayoutParams layoutParamsLine = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					divideLine.setLayoutParams(layoutParamsLine);
					divideLine.setBackgroundColor(Color.parseColor("#eeeeee"));

					activity.friendList.addView(friendLayout);
					activity.friendList.addView(divideLine);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after a valid or malformed reply alike, since JSON errors are caught above.
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

}
