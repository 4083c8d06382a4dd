/*
 * Parses one page of tested-question records and adds them to the activity's records list, in the
 * same way as MyTestsLoadCallback. ret 0 toasts the error message. ret 1 stores the page total
 * that pull-to-refresh reads, then either shows a no-data label with pulling off when the page is
 * empty, or appends one row per record with pull-up on. Failure toasts and hides the dialog, and
 * onFinish hides it again.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MyTestsTypeCallback extends TextHttpResponseHandler {

	final Question_MytestedActivity activity;

	MyTestsTypeCallback(Question_MytestedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String t) {
		Log.i("ielts_mytestsoftasktype", t);
		try {
			JSONObject jsonObject = new JSONObject(t);
			int ret = jsonObject.getInt("ret");
			JSONObject retinfo = jsonObject.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				// A reply that lacks records, page or data throws JSONException and leaves the
				// list unchanged.
				JSONObject records = retinfo.getJSONObject("records");
				// totalPages is kept as a string because QuestionRefreshListener parses it.
				activity.totalPages = records.getJSONObject("page").getString(
						"allpage");
				JSONArray jsonArray = records.getJSONArray("data");

				// Empty data turns pulling off, so the refresh listener is not triggered again
				// from this list.
				if (jsonArray.length() == 0) {
					activity.scrollView.setMode(Mode.DISABLED);
					TextView mytestsEmptyView = new TextView(
							activity.getApplication());
					LayoutParams mytestsItemParams = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					// The 100 is in pixels and is not scaled for screen density.
					mytestsItemParams.setMargins(0, 100, 0, 0);
					mytestsEmptyView.setText("目前没有数据加载");
					mytestsEmptyView.setGravity(Gravity.CENTER_HORIZONTAL);
					mytestsEmptyView.setTextColor(Color.parseColor("#4c5466"));
					activity.recordsList.addView(mytestsEmptyView,
							mytestsItemParams);
				} else {
					activity.scrollView.setMode(Mode.PULL_UP_TO_REFRESH);
					// Each pass inflates a row, passes the record to bindRecommend, writes its
					// date through addTimeView and appends the row.
					for (int i = 0; i < jsonArray.length(); i++) {
						RelativeLayout mytestsItem = activity
								.inflateRecommendItem();
						JSONObject temp = jsonArray.getJSONObject(i);
						activity.bindRecommend(temp);
						activity.addTimeView.setText(temp.getString("date"));
						activity.recordsList.addView(mytestsItem);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		activity.dismissLoadingDialog();
		activity.showToast("网络异常");
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dismissLoadingDialog();
	}

}
