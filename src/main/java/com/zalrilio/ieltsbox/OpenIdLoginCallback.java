package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class OpenIdLoginCallback extends com.a.a.a.f{

	final LoginActivity activity;
	
	OpenIdLoginCallback(LoginActivity activity){		
		this.activity=activity;
	}
	
	@Override
	public void a(String t) {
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
	public void d() {
		super.d();
	}

	@Override
	public void a(Throwable t) {
		activity.dismissLoadingDialog();
	}
}
