/*
 * Handles the reply to an email change made from UserinfoActivity. On ret 1 it shows a success
 * toast, hides the change layout, and displays the address given to the constructor. On ret 0 it
 * shows the server's errormsg. The dialog closes after any reply and in onFailure.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateEmailCallback extends TextHttpResponseHandler {
	
	final UserinfoActivity activity;
	/**
	 * The display is set from this stored value only once the server replies with ret 1. The shown
	 * email is never read back from the reply.
	 */
	private final String email;
	
	UpdateEmailCallback(UserinfoActivity activity,String email){
		super();
		this.activity=activity;
		this.email=email;
		
	}
	
    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {

    	Log.i("updateemail",s);
    	 JSONObject resultObj = null;
         JSONObject retinfoObj = null;
         int ret = 0;

         try {
             resultObj = new JSONObject(s);
             ret = resultObj.getInt("ret");
             retinfoObj = resultObj.getJSONObject("retinfo");
             
             if (ret == 0) {
             	activity.showToast(retinfoObj.getString("errormsg"));
             }
             if (ret==1){
             	activity.showToast("邮箱更换成功");
             	activity.emailChangeLayout.setVisibility(View.GONE);
                activity.emailText.setText(email);
             }
         } catch (JSONException e) {
             e.printStackTrace();
         }
             // Outside the try, so malformed JSON still closes the dialog.
             activity.dismissLoadingDialog();

    }


    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
    	    activity.dismissLoadingDialog();
    }
    
}
