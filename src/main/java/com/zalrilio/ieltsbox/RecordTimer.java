/*
 * Drives recording time on the details screen. Each run copies tickCount into elapsedSeconds and,
 * unless recordStopped is set, reposts itself a second later until the limit is reached.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

class RecordTimer implements Runnable {

    DetailsQuestionActivity activity;

    RecordTimer(DetailsQuestionActivity detailsQuestionActivity) {
        this.activity=detailsQuestionActivity;
    }
    @Override
    public void run() {
        Log.i("rec-timer", String.valueOf(activity.tickCount));
        activity.elapsedSeconds=activity.tickCount;
        if(!activity.recordStopped) {
            // ticks once a second; stops recording two seconds past the limit
            if(activity.tickCount<activity.totalSeconds+2) {
                activity.tickCount++;
                activity.mainHandler.postDelayed(this, 1000);
            }else {
                activity.stopRecording();
            }
        }
    }

}
