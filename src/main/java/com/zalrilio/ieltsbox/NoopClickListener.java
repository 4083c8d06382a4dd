package com.zalrilio.ieltsbox;

import android.view.View;

/**
 * Click listener whose onClick does nothing; QuestionInfoHandler attaches it to subjectLayout.
 */
class NoopClickListener implements View.OnClickListener {
	final DetailsQuestionActivity activity;

	NoopClickListener(DetailsQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
