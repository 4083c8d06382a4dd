/*
 * Handles the reply to an avatar upload on UserinfoActivity. On ret 1 it sets returnToHome and
 * shows actionalertmsg, then reloads the profile through loadUserInfo. The message appears in the
 * activity's own toast layout with a random drawable, or as a plain toast. On ret 0 it shows the
 * server's errormsg. The dialog closes after any reply and on failure.
 */
package com.zalrilio.ieltsbox;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class UploadAvatarCallback extends TextHttpResponseHandler {
	
	final UserinfoActivity activity;
	
	UploadAvatarCallback(UserinfoActivity activity){
		super();
		this.activity=activity;
	}
	
	//照片上传后的回调函数
    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {
        Log.i("uploadeavatar",s);
    	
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

            if (ret == 1) {
            	 // Set before the alert keys are read, so it is already true even if a later key
            	 // is missing.
            	 activity.returnToHome=true;
            	 //是否需要显示提示信息
            	 if(retinfoObj.getString("actionalert").equals("1")){
                     activity.toastLayout.setVisibility(View.VISIBLE);
                     activity.toastText.setText(retinfoObj.getString("actionalertmsg"));
                     Drawable randomTopic = activity.randomToastDrawable();
          		     activity.toastImage.setImageDrawable(randomTopic);
           	    }else{
           		    activity.showToast(retinfoObj.getString("actionalertmsg"));
            	}
            	// The reload comes last. A missing actionalert or actionalertmsg throws first and
            	// skips it.
            	activity.loadUserInfo();
            	}
            
        } catch (JSONException e) {
            e.printStackTrace();
        }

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
