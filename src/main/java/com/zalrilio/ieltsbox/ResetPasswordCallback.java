package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordCallback extends com.a.a.a.f{
	@Override
	public void d() {
		super.d();
	}
	@Override
	public void a(Throwable arg0) {

		activity.dismissLoadingDialog();
	}
	
	final FindPasswordActivity activity;

	ResetPasswordCallback(FindPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a(String response) {
		Log.i("resetpasswd",response);
		
		
	try {
			JSONObject all = new JSONObject(response);
			int ret = all.getInt("ret");
			JSONObject retinfo = all.getJSONObject("retinfo");
			if(ret == 0)
			{
				activity.showToast(retinfo.getString("errormsg"));
				
			}
			
			if(ret == 1)
			{
				activity.showToast("密码已经更改，请重新登录");
				Intent xxx = new Intent(activity, HomePageActivity.class);
				
				activity.startActivity(xxx);	 
			}
	} catch (JSONException e) {
		e.printStackTrace();
	}
	
	
		 activity.dismissLoadingDialog();
	 
	}

	

}
