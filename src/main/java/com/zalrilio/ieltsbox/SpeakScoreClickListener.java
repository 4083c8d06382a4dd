/*
 * Checks the last speaking score typed in UserinfoActivity. A value from 0 to 9 hides the entry
 * layout and is sent under the key "l_speak" through updateExamInfo. Empty input only shows a
 * prompt. Input that does not parse or lies out of range clears the field and shows an error.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

class SpeakScoreClickListener implements View.OnClickListener{
	
	float score;
	
	final UserinfoActivity activity;
	
	
	SpeakScoreClickListener(UserinfoActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View view) {
		// speakLevel is written before validation, so a rejected entry such as "10" still stays in
		// it.
		activity.speakLevel = activity.lastScoreEdit.getText().toString().trim();
		if(activity.speakLevel.length() == 0){
			activity.showToast("请输入分数值");
		}else{
			try{
				score = Float.parseFloat(activity.speakLevel);
			}catch(NumberFormatException e){
				// -1 makes the range check fail, so "abc" goes to the same error branch as "10".
				score = -1;
			}
			if(score >= 0 && score <= 9){
			    activity.lastScoreWriteLayout.setVisibility(View.GONE);
			    activity.lastScoreEdit.setText("");
			    activity.pendingTextW="l_speak";
			    activity.pendingTextX=activity.speakLevel;
			    activity.updateExamInfo();
			}else{
				activity.lastScoreEdit.setText("");
				activity.showToast("请填写正确的分数");
			}
		}
	}

}
