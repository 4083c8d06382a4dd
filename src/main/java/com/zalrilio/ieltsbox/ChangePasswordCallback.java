/*
 * Turns the server's JSON reply to a password change into feedback on ChangePasswordActivity,
 * which owns the toasts, the loading dialog and its own closing.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the "changepwd" reply: ret 0 shows the server's message, ret 1 confirms and closes the
 * page.
 */
class ChangePasswordCallback extends TextHttpResponseHandler {
	final ChangePasswordActivity activity;

	ChangePasswordCallback(ChangePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Log.i("changepwd", response);
		try {
			JSONObject all = new JSONObject(response);
			int ret = all.getInt("ret");
			// retinfo is read before ret is tested, so a reply without it throws JSONException and
			// shows nothing, whatever ret is; any ret other than 0 or 1 is ignored.
			JSONObject retinfo = all.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			} else if (ret == 1) {
				activity.showToast("密码修改成功");
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		activity.showToast("网络错误，请稍后重试...");
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// onFinish follows either onSuccess or onFailure, so the dialog closes on every outcome.
		activity.dismissLoadingDialog();
	}
}
