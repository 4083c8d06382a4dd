package com.zalrilio.ieltsbox;

import android.util.Log;

import com.a.a.a.f;

import org.json.JSONException;
import org.json.JSONObject;

class MarkResponseCallback extends f {

	   final HomePageActivity activity;
	
	   MarkResponseCallback(HomePageActivity activity){
		   this.activity=activity;
	   }
	
	
	@Override
	public void a(String response) {
		Log.i("mark", response);
		// Dismissed before parsing, so a bad response still closes the dialog.
		activity.dismissLoadingDialog();
		try {
			JSONObject rootObject = new JSONObject(response);
			JSONObject retinfo = rootObject.getJSONObject("retinfo");
			String message = retinfo.getString("errormsg");
			activity.showToast(message);
			activity.markItem.setEnabled(true);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void d() {
		super.d();
	}

	public void a(Throwable t) {
		activity.dismissLoadingDialog();
		activity.markItem.setEnabled(true);

	}

}
