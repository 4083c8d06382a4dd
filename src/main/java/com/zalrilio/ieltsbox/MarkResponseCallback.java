/*
 * Handles a mark request's reply on the home page: it dismisses the dialog, shows retinfo's
 * errormsg as a toast whatever the ret code, and re-enables the mark item. On failure it dismisses
 * the dialog and re-enables the item.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class MarkResponseCallback extends TextHttpResponseHandler {

	   final HomePageActivity activity;
	
	   MarkResponseCallback(HomePageActivity activity){
		   this.activity=activity;
	   }
	
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Log.i("mark", response);
		activity.dismissLoadingDialog();
		try {
			JSONObject rootObject = new JSONObject(response);
			JSONObject retinfo = rootObject.getJSONObject("retinfo");
			String message = retinfo.getString("errormsg");
			activity.showToast(message);
			// If parsing fails before this line, the item stays disabled.
			activity.markItem.setEnabled(true);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
		activity.dismissLoadingDialog();
		activity.markItem.setEnabled(true);

	}

}
