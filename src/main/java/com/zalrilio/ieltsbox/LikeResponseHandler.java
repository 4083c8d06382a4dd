/*
 * Handles the server reply to a like request from RecordofAnswerActivity, updating its like icon
 * and count on success and showing the server message.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the "likethis" reply; ret 1 shows the liked icon and one more like.
 */
class LikeResponseHandler extends TextHttpResponseHandler {
	final RecordofAnswerActivity activity;

	LikeResponseHandler(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		Log.i("likethis", content);
		try {
			JSONObject json = new JSONObject(content);
			int ret = json.getInt("ret");
			JSONObject retinfo = json.getJSONObject("retinfo");
			// ret 0 shows the server's errormsg without changing the icon or the count.
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				activity.likeImage.setImageResource(R.drawable.liked_icon2x);
				// Adds one to the number shown on screen; for example, "12" becomes "13". A
				// non-numeric text would throw NumberFormatException here.
				activity.likeText.setText(String.valueOf(Integer.parseInt(activity.likeText.getText().toString()) + 1));
				activity.showToast(retinfo.getString("errormsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		// Closes the dialog at once; onFinish closes it again after any outcome.
		activity.dismissLoadingDialog();
		activity.showToast("网络异常");
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.dismissLoadingDialog();
	}
}
