/*
 * Handles the reply to a login request. ret 0 shows retinfo.errormsg. ret 1 stores retinfo as
 * siteInfo and its userinfo as memberInfo, saves both, and sends message 0 to statusHandler to
 * finish the login.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseCallback extends TextHttpResponseHandler {

	final LoginActivity activity;

	LoginResponseCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String t) {
		Log.i("login", t);
		JSONObject jsonObject1;
		int ret;
		try {
			jsonObject1 = new JSONObject(t);
			ret = jsonObject1.getInt("ret");
			if (ret == 0) {
				// retinfo is read only inside each branch, so a body missing it fails only for ret
				// 0 or 1.
				JSONObject jsonObject11 = jsonObject1
						.getJSONObject("retinfo");
				String errorMsg = jsonObject11.getString("errormsg");
				activity.showToast(errorMsg);
			}
			if (ret == 1) {
				activity.showToast("登录成功");
				activity.siteInfo = jsonObject1.getJSONObject("retinfo");
				activity.memberInfo = activity.siteInfo.getJSONObject("userinfo");

				activity.saveSiteInfo(activity.siteInfo);
				activity.saveMemberInfo(activity.memberInfo);

				activity.statusHandler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Also reached after a parse error, so the loading dialog is dismissed once a body
		// arrives.
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		// Only logs the cause; no toast is shown on failure.
		Log.e("hck", " onFailure" + t.toString());
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
}
