/*
 * Appends a further page of comments to the existing list after a pull. With ret 1 it refreshes
 * totalPages, adds each entry to activity.items as a Student and notifies the existing adapter. It
 * then ends the pull indicator and disables pulling once pageNum equals the total. With ret 0 it
 * toasts errormsg. Each Student here gets only the avatar, user id, text, time and record id, not
 * the type id or link.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.bean.Student;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyCommentLoadHandler extends TextHttpResponseHandler {

	final MyCommentActivity activity;

	MyCommentLoadHandler(MyCommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String s) {
		Log.i("mycommend", s);
		try {
			JSONObject jsonobject = new JSONObject(s);
			int ret = jsonobject.getInt("ret");
			JSONObject retinfo = jsonobject.getJSONObject("retinfo");
			if (ret == 0) {
				String errormsg = retinfo.getString("errormsg");
				Toast.makeText(activity.getApplication(), errormsg, Toast.LENGTH_SHORT).show();
				Log.i("数据获取失败", errormsg);
			}
			if (ret == 1) {
				JSONObject comments = retinfo.getJSONObject("comments");
				JSONObject page = comments.getJSONObject("page");
				activity.totalPages = page.getString("allpage");   //共有多少页

				JSONArray data = comments.getJSONArray("data");
				if (data.length() == 0) {
					// An empty page only toasts; totalPages is still updated, and the adapter
					// refresh below still runs.
					Toast.makeText(activity.getApplication(), "您此项没有任何数据", Toast.LENGTH_SHORT).show();
				}
				for (int i = 0; i < data.length(); i++) {
					JSONObject ft = data.getJSONObject(i);
					Student si = new Student();
					JSONObject userinfo = ft.getJSONObject("userinfo");
					si.setType(userinfo.getString("face"));
					si.setScore(userinfo.getString("userid"));
					si.setGrade(ft.getString("comment"));
					si.setLevel(ft.getString("addtime"));
					si.setName(ft.getString("recordid"));
					activity.items.add(si);
				}
				
				// Relies on commentAdapter already being set, which MyCommentFirstPageHandler
				// does.
				activity.commentAdapter.notifyDataSetChanged();
				activity.commentListView.onRefreshComplete();
				
				if (activity.totalPages.equals(activity.pageNum)) {
					activity.commentListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				
			}
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
		// onRefreshComplete runs only on ret 1, while the dialog here closes for every successful
		// HTTP reply.
		activity.dismissLoadingDialog();
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// pageNum steps back, so the next pull requests the same page again.
		activity.pageNum = String.valueOf(Integer.parseInt(activity.pageNum) - 1);
		// Ends the pull indicator so that the user can pull again to retry.
		activity.commentListView.onRefreshComplete();
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
}
