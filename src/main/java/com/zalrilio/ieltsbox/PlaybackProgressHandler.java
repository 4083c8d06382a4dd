/*
 * Applies recording progress ticks on the question screen. Each message carries the elapsed count
 * in arg1 and the remaining count in arg2; both are stored on the activity and shown on the
 * progress bar. Once the elapsed count passes maxSeconds + 1, it stops recording, cancels the
 * timer task and replaces the progress bar with the record button and the hidden action layout.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

class PlaybackProgressHandler extends Handler {

    DoQuestionActivity activity;

    PlaybackProgressHandler(DoQuestionActivity doQuestionActivity) {
        this.activity=doQuestionActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        activity.progressOffset=msg.arg1;
        activity.progressMax=msg.arg2;

        // For example, with maxSeconds 60 the bar updates through 61 and the tick reporting 62
        // ends recording.
        if(activity.progressOffset<=activity.maxSeconds+1){
            activity.recordProgressBar.setProgress(activity.progressOffset);
            activity.recordProgressBar.setText(activity.progressMax);
        }else{
            activity.stopRecording();
            activity.progressTask.cancel();


            activity.recordButton.setVisibility(View.VISIBLE);
            activity.recordProgressBar.setVisibility(View.GONE);
            activity.hideLayout.setVisibility(View.VISIBLE);
            // The width is leftOffset plus 1.9 unit widths. The top margin is half of screenHeight
            // less a third of offsetY; for example, 800 and 90 give 400 - 30 = 370.
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams( (int)(activity.leftOffset + activity.unitWidth * 1.9), RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(40, (int) (activity.screenHeight / 2f - activity.offsetY / 3f), 0, 0);
            activity.hideLayout.setLayoutParams(params);
            activity.hideLayout.setPadding(0, 2, 0, 2);
            activity.switchButton.setVisibility(View.GONE);

        }

    }
}
