package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class MarkCallback extends com.a.a.a.f{
	@Override
	public void d() {
		super.d();
	}
	@Override
	public void a(Throwable arg0) {
		Log.e("mark", "mark request failed", arg0);
		activity.dismissLoadingDialog();
		activity.showToast("网络异常");
	}
	final GetYbActivity activity;

	MarkCallback(GetYbActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a(String response) {
		
		Log.i("mark",response);
		
		activity.dismissLoadingDialog();
		
		
	try {
			JSONObject all = new JSONObject(response);
			
			JSONObject retinfo = all.getJSONObject("retinfo");
			
			String errormsg = retinfo.getString("errormsg");
			
			activity.markLayout.setVisibility(View.VISIBLE);	
			activity.markText.setText(errormsg);
			
	} catch (JSONException e) {
		e.printStackTrace();
	}
	 
	}
}
