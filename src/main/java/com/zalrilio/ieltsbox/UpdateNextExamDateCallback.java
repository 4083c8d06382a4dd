/*
 * Handles the response after ExamTimeActivity saves newDate as the next exam date. ret 0 shows the
 * errormsg. ret 1 shows a success toast, then either returns newDate to the caller or goes to the
 * home screen, depending on the launching intent's boolean "where" extra. The loading dialog is
 * dismissed after parsing and on a network failure.
 */
package com.zalrilio.ieltsbox;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateNextExamDateCallback extends TextHttpResponseHandler{
	@Override
	public void onFinish() {
		super.onFinish();
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable arg0) {

		activity.dismissLoadingDialog();
	}
	
	final ExamTimeActivity activity;

	UpdateNextExamDateCallback(ExamTimeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Log.i("updatenextexamdate",response);
		
		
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
				activity.showToast("考试日期保存成功");
				Intent intent;
				// When where is true, the caller gets RESULT_OK and a "newdate" extra on the
				// launching intent. When where is false or absent, HomePageActivity starts with
				// FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above an existing
				// HomePageActivity in the task.
				if(activity.getIntent().getBooleanExtra("where", false))
				{
					intent = activity.getIntent();
					intent.putExtra("newdate",activity.newDate);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
				else
				{
					intent=new Intent();
					intent.setClass(activity.getApplication(), HomePageActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(intent);	   			  
					activity.finish();
				}
				
			}
	} catch (JSONException e) {
		e.printStackTrace();
	}
	
	
		 // Runs even after finish() above, and also when parsing throws.
		 activity.dismissLoadingDialog();
	 
	}

	

}
