/*
 * Appends the next page of comments to the list that MyCommentFirstPageHandler created. With ret 1
 * it updates totalPages and maps every entry to a Student the same way the first page does,
 * including the type id and link. It then notifies the shared adapter and ends the pull indicator.
 * With ret 0 it toasts and logs errormsg, and the loading dialog closes after either.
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

class MyCommentNextPageHandler extends TextHttpResponseHandler {

	final MyCommentActivity activity;

	MyCommentNextPageHandler(MyCommentActivity activity) {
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
				// An empty data array only shows a toast; the adapter is still notified and the
				// pull still completes.
				if (data.length() == 0) {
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
					si.setStatus(ft.getString("typeid"));
					si.setRemark(ft.getString("link"));
					activity.items.add(si);
				}
				activity.commentAdapter.notifyDataSetChanged();
				activity.commentListView.onRefreshComplete();
				
				// A string match: with allpage "4", pulling is switched off only when pageNum is
				// exactly "4".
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
		// pageNum steps back, so the next pull requests the same page again.
		activity.pageNum = String.valueOf(Integer.parseInt(activity.pageNum) - 1);
		// Ends the pull indicator even though no rows arrived, so a later pull can start.
		activity.commentListView.onRefreshComplete();
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
}
