/*
 * Handles a tap on an exam date in ExamTimeActivity in one of two modes, chosen by labelFlag. When
 * it is set, the date goes back to the caller as the "exam_time" extra with RESULT_OK, is stored
 * through setAvatarUrl, and the screen finishes. Otherwise the date becomes newDate and
 * updateNextExamDate is called.
 */
package com.zalrilio.ieltsbox;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ExamTimeItemClickListener implements android.widget.AdapterView.OnItemClickListener{
	
	
	
	
	final ExamTimeActivity activity;

	ExamTimeItemClickListener(ExamTimeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(activity.labelFlag)
		{
			// The intent that started this activity is reused as the result intent.
			Intent intent = activity.getIntent();
			Log.i("exam_time", activity.dateList.get(position));
			intent.putExtra("exam_time", activity.dateList.get(position));
			activity.setResult(Activity.RESULT_OK, intent);
			((MyApplication)(activity.getApplication())).setAvatarUrl(activity.dateList.get(position));
			activity.finish();
		}
		else
		{
			
			activity.newDate = activity.dateList.get(position);
			activity.updateNextExamDate();
			
		}
		
		
		
 	}

}
