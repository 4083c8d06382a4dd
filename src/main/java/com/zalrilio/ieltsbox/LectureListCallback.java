/*
 * Turns the lecture-list HTTP reply into Article objects appended to the lectures screen's list,
 * then builds a new WeiclassAdapter over the whole list and sets it on the list view. On ret 0 it
 * shows a generic toast and logs the server message. The loading dialog is dismissed on both
 * success and failure.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.adapter.WeiclassAdapter;
import com.zalrilio.ielts.bean.Article;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LectureListCallback extends TextHttpResponseHandler {
	   final LecturesActivity activity;
	
	   LectureListCallback(LecturesActivity activity){
		   this.activity=activity;
	   }

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Log.i("Lecture", response);
		try {
			JSONObject rootObject = new JSONObject(response);
			int ret = rootObject.getInt("ret");
			if (ret == 0) {
				Toast.makeText(activity.getApplication(), "数据获取错误", Toast.LENGTH_SHORT).show();
				Log.i("获取错误", rootObject.getJSONObject("retinfo").getString("errormsg"));
			}

			if (ret == 1) {
				JSONArray dataArray = rootObject.getJSONObject("retinfo").getJSONObject("lectures").getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject lectureObject = dataArray.getJSONObject(i);
					Article article = new Article();
					// Article fields hold other data here: title holds userid, content the lecture
					// title, author the view count, time the image URL and url the lecture id,
					// which the item click listener reads back.
					article.setTitle(lectureObject.getString("userid"));
					article.setContent(lectureObject.getString("title"));
					article.setAuthor(lectureObject.getString("views")); // 听课次数
					article.setTime(lectureObject.getString("imgurl"));
					article.setUrl(lectureObject.getString("id"));
					List<Article> listem = new ArrayList<Article>();
					listem.add(article);
					// Items are appended, not replaced, so a later reply adds to the entries
					// already held.
					activity.lectures.addAll(listem);
					Log.i("lecture_list++", activity.lectures.size()+"");
				}
				Log.i("lecture_list", activity.lectures.size()+"");
				activity.adapter = new WeiclassAdapter(activity.getApplication(), activity.lectures);
				activity.listView.setAdapter(activity.adapter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	

	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		activity.dismissLoadingDialog();
	}

}
