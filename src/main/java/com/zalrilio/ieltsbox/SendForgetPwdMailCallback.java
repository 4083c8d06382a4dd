package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class SendForgetPwdMailCallback extends com.a.a.a.f{
	@Override
	public void d() {
		super.d();
	}
	@Override
	public void a(Throwable arg0) {

		activity.dismissLoadingDialog();
	}
	
	final FindPasswordActivity activity;

	SendForgetPwdMailCallback(FindPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a(String response) {
		Log.i("sendforgetpwdmail",response);
		
		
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
				activity.tipsText.setVisibility(View.VISIBLE);
				activity.emailNextButton.setBackgroundColor(Color.parseColor("#eeeeee"));
				activity.emailNextButton.setEnabled(false);
			}
	} catch (JSONException e) {
		e.printStackTrace();
	}
	
	
		 activity.dismissLoadingDialog();
	 
	}
	

}
