/*
 * Handles the response to FindPasswordActivity's phone-lookup request. A network failure logs the
 * error, hides the loading dialog and shows a retry toast. A successful body is parsed as JSON
 * with an integer ret and a retinfo object. ret 0 shows the server's errormsg, and ret 1 with
 * found "1" stores the member id and swaps the mobile lookup layout for the next password step.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class CheckPhoneExistsCallback extends TextHttpResponseHandler{
	@Override
	public void onFinish() {
		super.onFinish();
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable arg0) {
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
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Log.i("checkphoneexists",response);
		
		
	try {
			JSONObject all = new JSONObject(response);
			int ret = all.getInt("ret");
			JSONObject retinfo = all.getJSONObject("retinfo");
			// A ret other than 0 or 1 matches neither branch and only reaches the dialog dismissal
			// below.
			if(ret == 0)
			{
				activity.showToast(retinfo.getString("errormsg"));
				
			}
			
			if(ret == 1)
			{
				String found = retinfo.getString("found");
				
				// found is compared as the text "1"; any other value counts as a number that was
				// not found.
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
			// Runs after either branch. A JSONException thrown above jumps straight to the catch
			// and skips it.
			activity.dismissLoadingDialog();
	} catch (JSONException e) {
		e.printStackTrace();
	}
	 
	}

	

}
