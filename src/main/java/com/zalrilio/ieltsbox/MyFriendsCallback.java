/*
 * Renders one page of the user's own friends into the friend-selection screen, falling back to
 * suggested users when the returned list is empty. With a ret of 1 it stores the page count,
 * toggles the load-more text with a MyFriendsPageClickListener, and appends a row and divider per
 * friend; friends whose userid is already in the activity's nameList get the check mark and a true
 * flag under their mid in the preferences editor. A ret of 0 shows the server's error message.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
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

// 加载我的好友所请求的回调
class MyFriendsCallback extends TextHttpResponseHandler {
	final SelectFriendsActivity activity;

	MyFriendsCallback(SelectFriendsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String result) {
		Log.i("friends", result);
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

				// With allpage "2", page "1" shows the load-more text and page "2" hides it; a
				// page above allpage leaves the visibility unchanged.
				if (Integer.parseInt(activity.totalPages) == Integer
						.parseInt(activity.page)) {
					// 隐藏加载文字的TextView
					activity.moreText.setVisibility(View.GONE);
				}
				if (Integer.parseInt(activity.totalPages) > Integer
						.parseInt(activity.page)) {
					// 显示加载文字的TextView
					activity.moreText.setVisibility(View.VISIBLE);
					// The listener is replaced on each reply and requests the next page of the
					// user's own friends.
					activity.moreText.setOnClickListener(new MyFriendsPageClickListener(
							this));
				}

				JSONArray listData = list.getJSONArray("data");
				// 如果我的好友一个都没有，则改为加载热心网友列表
				if (listData.length() == 0) {
					activity.loadHotUsers();
				} else {
					activity.hintText.setText("我的好友");
					// 好友容器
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
						// choice is only changed for already selected friends; other rows keep the
						// layout's default image.
						ImageView choice = (ImageView) friendLayout
								.findViewById(R.id.invatefriends_item_choice);

						String imageUrl = itemDataJsonObj.getString("face");
						ImageLoader imageLoader = new ImageLoader();
						imageLoader.displayImage(head, imageUrl, R.drawable.tmpavatar);
						String userid = itemDataJsonObj.getString("userid");
						name.setText(userid);
						// 已选中的好友显示对勾
						if (activity.nameList.size() != 0) {
							for (int j = 0; j < activity.nameList.size(); j++) {
								String userName = activity.nameList.get(j);
								if (userName.equals(userid)) {
									choice.setImageResource(R.drawable.choicefriend2x);
									activity.prefsEditor.putBoolean(itemDataJsonObj.getString("mid"),
											true);
									// commit writes synchronously on each match, so several
									// selected friends on one page mean several writes.
									activity.prefsEditor.commit();
								}
							}
						}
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
						// The friend's JSON object rides on the row as its tag for the shared
						// friendClickListener.
						friendLayout.setTag(itemDataJsonObj);
						friendLayout
								.setOnClickListener(activity.friendClickListener);

						TextView divideLine = new TextView(
								activity.getApplication());
						// A full-width, 1-pixel-high gray view separates consecutive rows.
						LinearLayout.LayoutParams layoutParamsLine = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 1);
						divideLine.setLayoutParams(layoutParamsLine);
						divideLine.setBackgroundColor(Color.parseColor("#eeeeee"));

						activity.friendList.addView(friendLayout);
						activity.friendList.addView(divideLine);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached after valid or malformed replies, since JSON errors are caught above.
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
