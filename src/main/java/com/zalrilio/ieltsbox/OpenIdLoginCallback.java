/*
 * Handles the reply to an openid login. ret 0 shows the error, and ret 1 branches on
 * retinfo.hasmember. A value of "1" stores and saves the site and member info and signals
 * statusHandler, as a normal login does. A value of "0" opens SettingAccountActivity with request
 * code 0 to register the account. The dialog is dismissed after any body and on failure.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class OpenIdLoginCallback extends TextHttpResponseHandler{

	final LoginActivity activity;
	
	OpenIdLoginCallback(LoginActivity activity){		
		this.activity=activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String t) {
		Log.i("loginwithopenid", t);
		try {
			JSONObject json = new JSONObject(t);
			int ret = json.getInt("ret");
			JSONObject retinfo = json.getJSONObject("retinfo");
			if (ret == 0) {
				activity.showToast(retinfo.getString("errormsg"));
			}
			if (ret == 1) {

				String hasmember = retinfo.getString("hasmember");

				// hasmember is compared as a string; any value other than "1" or "0" leads to
				// neither branch.
				if (hasmember.equals("1")) {
					activity.showToast("登录成功");
					activity.siteInfo = json.getJSONObject("retinfo");
					activity.memberInfo = activity.siteInfo.getJSONObject("userinfo");

					activity.saveSiteInfo(activity.siteInfo);	//保存站点信息
					activity.saveMemberInfo(activity.memberInfo);	//保存用户信息

					activity.statusHandler.sendEmptyMessage(0);
				}

				if (hasmember.equals("0")) {
					// 跳转到openid注册
					Intent openidRegisterIntent = new Intent(activity,
							SettingAccountActivity.class);
					activity.startActivityForResult(openidRegisterIntent, 0);
				}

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
