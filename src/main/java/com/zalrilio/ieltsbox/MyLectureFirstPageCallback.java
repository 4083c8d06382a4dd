/*
 * Handles the first page of the user's lectures. Each data item becomes an Article appended to
 * selectedItems, and a new WeiclassAdapter is built over that list and set on listView. totalPages
 * comes from retinfo.lectures.page.allpage. MyLectureNextPageCallback appends later pages to the
 * same list and only notifies the adapter made here, so this callback has to succeed first. An
 * empty first page hides the pull-to-refresh list and shows a hint text instead.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.adapter.WeiclassAdapter;
import com.zalrilio.ielts.bean.Article;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyLectureFirstPageCallback extends TextHttpResponseHandler {

	final MyListenActivity activity;

	MyLectureFirstPageCallback(final MyListenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String result) {
		Log.i("mylistenlecture", result);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
			int result_code = jsonObject.getInt("ret");
			// When ret is 0, a generic toast is shown and retinfo.errormsg is only logged.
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
				if (jsonArray.length() == 0) {
					this.activity.pullToRefreshList.setVisibility(View.GONE);
					this.activity.loadMoreText2.setVisibility(View.VISIBLE);
					this.activity.loadMoreText2.setText("快去听大神分享的私家备考秘笈吧!");
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					item = jsonArray.getJSONObject(i);
					Article article = new Article();
					// Article fields hold other data here: title holds userid, content the title,
					// author the view count, time the image url and url the lecture id, which
					// LectureItemClickListener2 reads back.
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
				Log.i(":allpage", this.activity.totalPages);
				this.activity.listAdapter = new WeiclassAdapter(
						this.activity.getApplication(), this.activity.selectedItems);
				this.activity.listView.setAdapter(this.activity.listAdapter);
				// A string compare: when allpage and page are both "1", pulling for more is
				// switched off.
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
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
}
