/*
 * Handles the reply to an exam-info update for UserinfoActivity. On ret 1 it rewrites both score
 * labels from the activity's speakLevel and speakNumber, hides and clears the target-score entry,
 * and toggles the soft keyboard. On ret 0 it shows the server's errormsg. The dialog closes after
 * any reply and on failure.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateExamInfoCallback extends TextHttpResponseHandler {
	
	final UserinfoActivity activity;
	
	UpdateExamInfoCallback(UserinfoActivity activity){
		super();
		this.activity=activity;
	}

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s) {

    	Log.i("updateexaminfo",s);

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
            	activity.showToast("数据保存成功");
            	// Both labels come from the activity's fields, not from the reply. They show what
            	// was stored before the request, including the score that was not edited.
            	activity.lastScoreText.setText(activity.speakLevel);
            	activity.targetScoreText.setText(activity.speakNumber);
            	
            	activity.nextScoreWriteLayout.setVisibility(View.GONE);	
            
            	activity.nextScoreEdit.setText("");
        		// toggleSoftInput flips the keyboard's current state rather than forcing it
        		// hidden.
        		InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        		inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

            // Outside the try, so a parse error still closes the dialog.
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
