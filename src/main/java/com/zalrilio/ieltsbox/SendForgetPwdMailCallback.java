/*
 * Handles the forgotten-password email response. ret 0 shows the errormsg. ret 1 reveals tipsText
 * and greys out and disables emailNextButton. The loading dialog is dismissed after parsing and on
 * a network failure.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class SendForgetPwdMailCallback extends TextHttpResponseHandler{
	@Override
	public void onFinish() {
		super.onFinish();
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable arg0) {

		activity.dismissLoadingDialog();
	}
	
	final FindPasswordActivity activity;

	SendForgetPwdMailCallback(FindPasswordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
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
				// Setting a plain colour replaces whatever background drawable the button had.
				activity.emailNextButton.setBackgroundColor(Color.parseColor("#eeeeee"));
				activity.emailNextButton.setEnabled(false);
			}
	} catch (JSONException e) {
		e.printStackTrace();
	}
	
	
		 activity.dismissLoadingDialog();
	 
	}
	

}
