/*
 * Reports the outcome of a record deletion to RecordofAnswerActivity through toasts; for both ret
 * 0 and ret 1 the text comes from retinfo.errormsg.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the "ielts_deleterec" reply; the screen has already finished with RESULT_OK, so ret 1 only shows the server's message.
 */
class DeleteRecordResponseHandler extends TextHttpResponseHandler {
	final RecordofAnswerActivity activity;

	DeleteRecordResponseHandler(RecordofAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {
		Log.i("ielts_deleterec", content);
		try {
			JSONObject json = new JSONObject(content);
			int ret = json.getInt("ret");
			// retinfo is required for every ret. If it is missing, JSONException is logged and
			// nothing is shown.
			JSONObject retinfo = json.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {
				activity.showToast(retinfo.getString("errormsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		activity.dismissLoadingDialog();
		activity.showToast("网络异常");
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// onFinish also follows onSuccess, which does not close the dialog itself.
		activity.dismissLoadingDialog();
	}
}
