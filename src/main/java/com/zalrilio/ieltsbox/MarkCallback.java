/*
 * Shows the server's message for a mark request on GetYbActivity. On success, the loading dialog
 * is dismissed first, then retinfo.errormsg is written into markText and markLayout is made
 * visible. A network failure logs the error, dismisses the dialog and shows a network-error toast.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class MarkCallback extends TextHttpResponseHandler{
	@Override
	public void onFinish() {
		super.onFinish();
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable arg0) {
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
	public void onSuccess(int statusCode, Header[] headers, String response) {
		
		Log.i("mark",response);
		
		// The dialog is dismissed before parsing, so a JSONException below still leaves it closed.
		activity.dismissLoadingDialog();
		
		
	try {
			JSONObject all = new JSONObject(response);
			
			// ret is never read, so any reply that carries retinfo.errormsg is displayed the same
			// way.
			JSONObject retinfo = all.getJSONObject("retinfo");
			
			String errormsg = retinfo.getString("errormsg");
			
			activity.markLayout.setVisibility(View.VISIBLE);	
			activity.markText.setText(errormsg);
			
	} catch (JSONException e) {
		e.printStackTrace();
	}
	 
	}
}
