package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class CheckPhoneExistsCallback extends com.a.a.a.f{
	@Override
	public void d() {
		super.d();
	}
	@Override
	public void a(Throwable arg0) {
		Log.e("checkphoneexists", "request failed", arg0);
		activity.dismissLoadingDialog();
		activity.showToast("网络连接失败，请重试");

	}
	
	final FindPasswordActivity activity;

	CheckPhoneExistsCallback(FindPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a(String response) {
		Log.i("checkphoneexists",response);
		
		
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
				String found = retinfo.getString("found");
				
				if(found.equals("1"))
				{
					JSONObject userinfo = retinfo.getJSONObject("userinfo");
					activity.memberId = userinfo.getString("mid");
					activity.mobileFindLayout.setVisibility(View.GONE);
					activity.mobileNextPasswordLayout.setVisibility(View.VISIBLE);
					
				}
				else
				{
					activity.showToast("未找到该号码");
				}
				
			}
			activity.dismissLoadingDialog();
	} catch (JSONException e) {
		e.printStackTrace();
	}
	 
	}

	

}
