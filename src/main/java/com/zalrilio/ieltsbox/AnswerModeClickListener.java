/*
 * Click handler for the answer-option TextViews that QuestionInfoHandler builds. It clears the
 * previous highlight, highlights the tapped option and stores that option's one-based position in
 * activity.answerModeNum.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

class AnswerModeClickListener implements View.OnClickListener {
	private int previousIndex;
	private int selectedIndex;
	final DetailsQuestionActivity activity;

	AnswerModeClickListener(DetailsQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.tipText != null) {
			activity.tipText.setBackgroundResource(R.drawable.nocorners_bg);
			this.selectedIndex = -1;
			activity.answerModeNum = String.valueOf(selectedIndex);
		}
		// The block above has just set selectedIndex to -1, so this branch runs only when
		// previousIndex is also -1.
		if ((activity.tipText != null) && (this.previousIndex == this.selectedIndex)) {
			activity.tipText.setBackgroundResource(R.drawable.nocorners_bg);
			this.selectedIndex = -1;
			activity.answerModeNum = String.valueOf(selectedIndex);
		} else {
			this.selectedIndex = (Integer) v.getTag();
			activity.tipText = ((TextView) v);
			activity.tipText.setBackgroundColor(Color.parseColor("#eeeeee"));
			// Tags hold zero-based indexes, so tag 2 stores "3".
			activity.answerModeNum = String.valueOf(1 + this.selectedIndex);
			this.previousIndex = this.selectedIndex;
		}
		Log.i("answermodenum", activity.answerModeNum);
	}
}
