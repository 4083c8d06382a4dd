/*
 * Fills MyCommentActivity's comment list from a JSON reply. Each entry of retinfo.comments.data
 * becomes a Student appended to items, and a fresh MyMsgAdapter over all items is bound to
 * commentListInner. totalPages is updated from page.allpage, and pulling on commentListView is
 * disabled when it equals pageNum. The loading dialog is dismissed after every success reply and
 * on failure.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.adapter.MyMsgAdapter;
import com.zalrilio.ielts.bean.Student;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommentsCallback extends TextHttpResponseHandler {

	final MyCommentActivity activity;

	CommentsCallback(MyCommentActivity mycommentactivity) {
		activity = mycommentactivity;
	}

	public void onSuccess(int statusCode, Header[] headers, String s) {
		Log.i("mycommend", s);
		try {
			JSONObject jsonobject = new JSONObject(s);
			int i = jsonobject.getInt("ret");
			// retinfo is read before ret is checked, so a reply without it goes straight to the
			// catch.
			JSONObject jsonobject1 = jsonobject.getJSONObject("retinfo");
			if (i == 0) {
				String s1 = jsonobject1.getString("errormsg");
				Toast.makeText(activity.getApplication(), "" + s1,
						Toast.LENGTH_SHORT).show();
				Log.i("数据获取失败", "" + s1);
			}
			if (i == 1) {
				JSONObject jsonobject2 = jsonobject1
						.getJSONObject("comments");
				// allpage goes into totalPages, which CommentRefreshListener uses as the page limit.
				activity.totalPages = jsonobject2.getJSONObject("page")
						.getString("allpage");
				Log.i("mycomment", activity.totalPages);
				JSONArray jsonarray = jsonobject2.getJSONArray("data");
				// An empty page reports through moreText, set visible with a no-data message,
				// rather than through a toast.
				if (jsonarray.length() == 0) {
					activity.moreText.setVisibility(View.VISIBLE);
					activity.moreText.setText("此项无任何数据可加载");
				}
				for (int j = 0; j < jsonarray.length(); j++) {
					JSONObject jsonobject3 = jsonarray.getJSONObject(j);
					// Values go into Student setters by position: face into type, userid into
					// score, comment into grade, addtime into level and recordid into name.
					// CommentItemClickListener later reads name to open the record.
					Student student = new Student();
					student.setType(jsonobject3.getJSONObject("userinfo")
							.getString("face"));
					student.setScore(jsonobject3.getJSONObject("userinfo")
							.getString("userid"));
					student.setGrade(jsonobject3.getString("comment"));
					student.setLevel(jsonobject3.getString("addtime"));
					student.setName(jsonobject3.getString("recordid"));
					activity.items.add(student);
				}
				// The adapter is rebuilt over the whole items list on every page, so earlier pages
				// stay visible as long as items is not cleared.
				activity.commentAdapter = new MyMsgAdapter(
						activity, activity.items);
				activity.commentListInner
						.setAdapter(activity.commentAdapter);
				// 当前页数已经是最后一页的时候
				if (activity.totalPages.equals(activity.pageNum)) {
					activity.commentListView
							.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
		activity.dismissLoadingDialog();
	}

	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		activity.dismissLoadingDialog();
	}

	public void onFinish() {
		super.onFinish();
	}
}
