/*
 * Applies the reply to a follow or unfollow request on TutorinfoActivity. For ret 0 or 1 the
 * server's errormsg is shown as a toast. For 1 the follow label is also rewritten and isFollowing
 * is flipped. The loading dialog closes after any reply, including one that fails to parse, and in
 * onFailure.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class FollowTutorCallback extends TextHttpResponseHandler {
	
	final TutorinfoActivity activity;
	
	FollowTutorCallback(TutorinfoActivity activity){
		super();
		this.activity=activity;
	}

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {

    	Log.i("follow",s);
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
            	activity.showToast(retinfoObj.getString("errormsg"));
            	// When isFollowing was true, the label depends on isFollowMe, and 1 picks the
            	// mutual text. Either way isFollowing ends false. Otherwise it ends true.
            	if(activity.isFollowing){
            		// isFollowMe is held as a string and parsed here. A value that is not a number
            		// throws NumberFormatException, which the catch below does not handle.
            		if(Integer.parseInt(activity.isFollowMe)==1){
            			activity.followText.setText("相互关注");
                    	activity.isFollowing=false;
            		}else{
            			activity.followText.setText("取消关注");
                    	activity.isFollowing=false;

            		}
            		
            	}else{
            		// Reached when isFollowing was false, so the label goes back to the plain
            		// follow text.
            		activity.followText.setText("关注TA");
            		activity.isFollowing=true;
            	}
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
            // Outside the try, so the dialog closes even when the JSON is malformed or a key is
            // missing.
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
