/*
 * Handles each later page of the user's lectures that a pull-to-refresh requests. New items are
 * appended to the same selectedItems list as Articles, the adapter from the first-page callback is
 * notified, and the pull is marked complete. totalPages is refreshed from
 * retinfo.lectures.page.allpage, and pulls are switched off once it equals page.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.bean.Article;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyLectureNextPageCallback extends TextHttpResponseHandler {

	final MyListenActivity activity;

	MyLectureNextPageCallback(final MyListenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String result) {
		Log.i("mylistenlecture", result);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			int result_code = jsonObject.getInt("ret");
			if (result_code == 0) {
				// 出现错误 给出提示
				Toast.makeText(this.activity.getApplication(), "数据获取错误",
						Toast.LENGTH_SHORT).show();
				JSONObject jsonMessage = jsonObject.getJSONObject("retinfo");
				String wrongmessage = jsonMessage.getString("errormsg");
				Log.i("获取错误", wrongmessage);
			}
			if (result_code == 1) {
				JSONObject jsonMessage = jsonObject.getJSONObject("retinfo");
				JSONObject jsonObject2 = jsonMessage.getJSONObject("lectures");
				JSONArray jsonArray = jsonObject2.getJSONArray("data");
				JSONObject item;
				this.activity.lectureText.setText("微课堂");
				// Items map to Article fields in the same order as on the first page, so the
				// adapter and the row click listener read them alike.
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.getJSONObject(i);
					Article article = new Article();
					article.setTitle(item.getString("userid"));
					article.setContent(item.getString("title"));
					article.setAuthor(item.getString("views"));
					article.setTime(item.getString("imgurl"));
					article.setUrl(item.getString("id"));
					this.activity.selectedItems.add(article);
				}
				JSONObject jsonPageJsonObject = jsonObject
						.getJSONObject("retinfo");
				JSONObject jsonPageJsonObject2 = jsonPageJsonObject
						.getJSONObject("lectures");
				JSONObject jsonPageJsonObject3 = jsonPageJsonObject2
						.getJSONObject("page");
				this.activity.totalPages = jsonPageJsonObject3
						.getString("allpage");
				// The adapter is not rebuilt; it is only notified after the list has grown.
				this.activity.listAdapter.notifyDataSetChanged();
				this.activity.pullToRefreshList.onRefreshComplete();
				// With allpage "3" and page "3", pulls stop; at page "2" they stay on.
				if (this.activity.totalPages.equals(activity.page)) {
					this.activity.pullToRefreshList.setMode(Mode.DISABLED);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		// page steps back, so the next pull requests the same page again.
		this.activity.page = String.valueOf(Integer.parseInt(this.activity.page) - 1);
		// Completing the pull lets the list accept the next one.
		this.activity.pullToRefreshList.onRefreshComplete();
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
}
