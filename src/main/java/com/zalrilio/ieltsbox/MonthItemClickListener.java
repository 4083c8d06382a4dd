/*
 * Routes taps on the month list by the activity's selectedTab. Tab 1 opens QuestionListActivity
 * for the tapped question's shortname. Tab 2 opens DetailsQuestionActivity with the resource id
 * lists and the tapped index. Any other tab does nothing.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrilio.ielts.bean.Question;

/**
 * 月练习点击监听
 * 
 */
class MonthItemClickListener implements AdapterView.OnItemClickListener {
	final MonthActivity activity;
	/**
	 * One Intent is reused across clicks, so extras put by an earlier click, such as title or
	 * detail from tab 1, stay on it unless overwritten.
	 */
	Intent intent;

	MonthItemClickListener(MonthActivity activity) {
		this.activity = activity;
		intent = new Intent();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		// 高频
		if (activity.selectedTab == 1) {
			intent.setClass(activity, QuestionListActivity.class);
			intent.putExtra("title", "高频Part1");
			// The index is shifted down by one, so tapping position 3 reads questions.get(2).
			Question question = activity.questions.get(position-1);
			// AnswerC holds the type's shortname, as filled in by TaskTypesCallback.
			intent.putExtra("keyword", question.getAnswerC());
			intent.putExtra("detail", "part1_hf");
			intent.putExtra("part3", true);
			activity.startActivity(intent);
			
		}

		if (activity.selectedTab == 2) {
			intent.setClass(activity, DetailsQuestionActivity.class);
			intent.putExtra("keyword", "");
			intent.putStringArrayListExtra("list_resid", activity.listResIds);
			intent.putStringArrayListExtra("list_untested_resid",
					activity.untestedResIds);
			// The same shift by one as above is applied, so the index lines up with listResIds.
			intent.putExtra("position", position - 1);
			intent.putExtra("part3", false);
			activity.startActivity(intent);
		}

	}
}
