package com.zalrilio.ieltsbox;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseCallback extends com.a.a.a.f {

	final LoginActivity activity;

	LoginResponseCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(String t) {
		Log.i("login", t);
		JSONObject jsonObject1;
		int ret;
		try {
			jsonObject1 = new JSONObject(t);
			ret = jsonObject1.getInt("ret");
			if (ret == 0) {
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
		activity.dismissLoadingDialog();
	}

	@Override
	public void a(Throwable t) {
		Log.e("hck", " onFailure" + t.toString());
		activity.dismissLoadingDialog();
	}

	@Override
	public void d() {
		super.d();
	}
}
