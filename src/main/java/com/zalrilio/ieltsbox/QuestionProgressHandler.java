/*
 * Applies recording ticks on the UI thread by copying arg1 and arg2 back into playState and
 * maxSeconds. While playState is at most totalSeconds + 1, it updates roundProgressBar. Past that
 * point it stops recording, cancels recordTask and replaces the bar with the record button and
 * hideLayout.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

class QuestionProgressHandler extends Handler {
		final DetailsQuestionActivity activity;

		QuestionProgressHandler(DetailsQuestionActivity activity) {
			this.activity = activity;
		}
		
		@Override  
		public void handleMessage(Message msg) {  
		    super.handleMessage(msg);  
		    activity.playState = msg.arg1;
		    activity.maxSeconds = msg.arg2;
		    if (activity.playState <= activity.totalSeconds + 1){
				activity.roundProgressBar.setProgress(activity.playState);
				activity.roundProgressBar.setText(activity.maxSeconds);
			}
			else{
				activity.stopRecording();
				activity.recordTask.cancel();
				activity.recordButton.setVisibility(View.VISIBLE);
				activity.roundProgressBar.setVisibility(View.GONE);
				
				activity.hideLayout.setVisibility(View.VISIBLE);
				// Width is screenWidth plus 1.9 × unitWidth, and the top margin is layoutHeight/2
				// − screenHeight/3; for example layoutHeight 300 and screenHeight 120 give 150 −
				// 40 = 110.
				RelativeLayout.LayoutParams hideParam = new RelativeLayout.LayoutParams(
						(int) (activity.screenWidth + activity.unitWidth * 1.9), RelativeLayout.LayoutParams.WRAP_CONTENT);
				hideParam.setMargins(40, 
						(int) (activity.layoutHeight / 2.0F - activity.screenHeight / 3.0F),0, 0);
				activity.hideLayout.setLayoutParams(hideParam);
				activity.hideLayout.setPadding(0, 2, 0, 2);
				
				activity.switchButton.setVisibility(View.GONE);
			}  
		}
	}
