/*
 * Handles the response to a report request. The text is parsed as JSON: ret 0 toasts the server's
 * errormsg, and ret 1 confirms and hides reportLayout. Failed requests do nothing.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class ReportDiscussCallback extends TextHttpResponseHandler {
	final DetailsEssenceActivity activity;

	ReportDiscussCallback(DetailsEssenceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable arg0) {
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String arg0) {
		Log.i("reportdiscuss", arg0);
		// A malformed body or a missing ret or retinfo throws JSONException, which is only logged,
		// so no toast appears.
		try {
			JSONObject result = new JSONObject(arg0);
			int ret = result.getInt("ret");
			JSONObject retinfo = result.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				activity.showToast("举报成功");
				activity.reportLayout.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
}
