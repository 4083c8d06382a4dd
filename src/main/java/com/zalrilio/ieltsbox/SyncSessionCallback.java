/*
 * Handles the reply to a session sync request from TutorinfoActivity. Any success reply opens
 * TutorWebActivity on the activity's buyUrl with a fixed title. A failure closes the dialog and
 * shows a fixed network toast.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class SyncSessionCallback extends TextHttpResponseHandler {
	
	final TutorinfoActivity activity;
	
	SyncSessionCallback(TutorinfoActivity activity){
		super();
		this.activity=activity;
	}

    /**
     * Opens TutorWebActivity with buyUrl whatever s holds. s is only logged.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {
    		Log.i("syncappsession",s);
            Intent intent = new Intent(activity.getApplication(), TutorWebActivity.class);
            // buyUrl is read when the reply arrives, not when the request was made.
            intent.putExtra("url", activity.buyUrl);
            intent.putExtra("title", "购买TUTOR");
            activity.startActivity(intent);
    }

	

    @Override
    public void onFinish() {
        super.onFinish();
        // The dialog is dismissed here and in onFailure, not in onSuccess.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
    				activity.dismissLoadingDialog();
    				activity.showToast("网络异常");
    }   
}
