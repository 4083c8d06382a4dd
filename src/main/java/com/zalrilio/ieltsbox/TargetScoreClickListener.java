/*
 * Checks the target speaking score typed in UserinfoActivity. A value from 0 to 9 is sent under
 * the key "n_speak" through updateExamInfo. Unlike the last-score listener, a valid entry only
 * clears the field here. The entry layout is hidden by UpdateExamInfoCallback once the save
 * succeeds.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

class TargetScoreClickListener implements View.OnClickListener{

	float score;
	
	final UserinfoActivity activity;
	
	TargetScoreClickListener(UserinfoActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.speakNumber = activity.nextScoreEdit.getText().toString().trim();
		if(activity.speakNumber.length() == 0){
			activity.showToast("请填写目标分数");
		}else{
			try{
				score =Float.parseFloat(activity.speakNumber);
			}catch(NumberFormatException e){
				// -1 sends unparsable text to the error branch. An example is "nine", which is
				// cleared and rejected just like "9.5a".
				score = -1;
			}
			if(activity.speakNumber != null && score >= 0 && score <= 9){
			    activity.nextScoreEdit.setText("");
			    activity.pendingTextW="n_speak";
			    activity.pendingTextX=activity.speakNumber;
			    activity.updateExamInfo();
			}else{
				 activity.nextScoreEdit.setText("");
			     activity.showToast("请填写正确的分数");
			}
		}
	}

}
