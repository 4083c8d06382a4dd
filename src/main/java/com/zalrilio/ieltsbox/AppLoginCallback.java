/*
 * Handles the server's reply to an app login. The ret field of the JSON body picks the path: 0
 * shows retinfo.errormsg, and 1 stores retinfo as siteInfo and its userinfo as memberInfo, saves
 * both, then sends message 0 to statusHandler. The loading dialog is dismissed on success and on
 * failure.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class AppLoginCallback extends TextHttpResponseHandler {

	final LoginActivity activity;

	AppLoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String t) {
		Log.i("loginfromapp", t);
		try {
			JSONObject jsonObject1 = new JSONObject(t);
			int ret = jsonObject1.getInt("ret");
			// retinfo is read before ret is checked, so a body without it throws and skips both
			// branches; the dialog is still dismissed below.
			JSONObject jsonObject11 = jsonObject1.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(jsonObject11.getString("errormsg"));
			}
			if (ret == 1) {
				Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();

				activity.siteInfo = jsonObject1.getJSONObject("retinfo");
				activity.memberInfo = activity.siteInfo.getJSONObject("userinfo");

				activity.saveSiteInfo(activity.siteInfo);	//保存站点信息
				activity.saveMemberInfo(activity.memberInfo);	//保存用户信息

				activity.statusHandler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.dismissLoadingDialog();
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		activity.dismissLoadingDialog();
	}
}
