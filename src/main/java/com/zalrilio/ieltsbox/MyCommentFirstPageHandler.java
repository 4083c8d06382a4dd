/*
 * Builds the comments list from the first page of a comments reply. With ret 1 it stores allpage
 * as the total page count and turns each data entry into a Student row in activity.items. It then
 * creates a fresh MyMsgAdapter and sets it on the inner list. With ret 0 it toasts and logs
 * errormsg. Pull-to-refresh is disabled once the pageNum string equals the total, and the loading
 * dialog closes on every outcome.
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

class MyCommentFirstPageHandler extends TextHttpResponseHandler {

	final MyCommentActivity activity;

	MyCommentFirstPageHandler(MyCommentActivity activity) {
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
				Log.i("mycomment", activity.totalPages);

				JSONArray data = comments.getJSONArray("data");
				// An empty page still runs the steps below, so an adapter is set on the empty list
				// and the notice stays visible above it.
				if (data.length() == 0) {
					activity.moreText.setVisibility(View.VISIBLE);
					activity.moreText.setText("此项无任何数据可加载");
				}
				for (int i = 0; i < data.length(); i++) {//循环处理从网页得到的数据
					JSONObject ft = data.getJSONObject(i);
					// Student serves as a generic row: setType takes the avatar, setScore the user
					// id, setGrade the comment text, setLevel the time, setName the record id,
					// setStatus the type id and setRemark the link.
					Student si = new Student();
					JSONObject userinfo = ft.getJSONObject("userinfo");
					si.setType(userinfo.getString("face"));
					si.setScore(userinfo.getString("userid"));
					si.setGrade(ft.getString("comment"));
					si.setLevel(ft.getString("addtime"));
					si.setName(ft.getString("recordid"));
					si.setStatus(ft.getString("typeid"));
					si.setRemark(ft.getString("link"));
					activity.items.add(si);
				}
				activity.commentAdapter = new MyMsgAdapter(activity, activity.items);	//显示数据
				activity.commentListInner.setAdapter(activity.commentAdapter);
				
				// A string comparison, so the two values must be spelled identically: allpage "1"
				// against pageNum "1" disables pulling.
				if (activity.totalPages.equals(activity.pageNum)) {
					activity.commentListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				
			}
		} catch (JSONException exception) {
			exception.printStackTrace();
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
