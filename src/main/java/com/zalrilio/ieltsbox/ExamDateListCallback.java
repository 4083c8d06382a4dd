/*
 * Fills ExamTimeActivity's date list from the exam-date response. On ret 1, each string in
 * retinfo.list is appended to dateList, and a fresh MyArrayAdapter over that list is set on the
 * list view. ret 0 shows the errormsg. Both the success and failure paths end by dismissing the
 * loading dialog.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.zalrilio.ielts.adapter.MyArrayAdapter;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ExamDateListCallback extends TextHttpResponseHandler{
	@Override
	public void onFinish() {
		super.onFinish();
	}
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable arg0) {

		activity.dismissLoadingDialog();
	}
	
	final ExamTimeActivity activity;

	ExamDateListCallback(ExamTimeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String response) {
		Log.i("examdatelist",response);
		
		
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
				JSONArray exams = retinfo.getJSONArray("list");
				
				
				for(int i=0;i<exams.length();i++)
				{
					// dateList is not cleared first, so dates from an earlier response stay ahead
					// of these.
					activity.dateList.add(exams.getString(i));
					
				}

			    activity.dateAdapter = new MyArrayAdapter(activity, activity.dateList);
				activity.listView.setAdapter(activity.dateAdapter);
			}
	} catch (JSONException e) {
		e.printStackTrace();
	}
	
	
		 // Sits after the try/catch, so it also runs when parsing throws.
		 activity.dismissLoadingDialog();
	 
	}

	

}
