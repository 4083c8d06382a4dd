/*
 * Timer task for recording progress. Each run moves the elapsed count up one and the remaining
 * count down one, then sends both to messageHandler, so the views are changed on that handler's
 * thread rather than the timer thread.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

class ProgressTimerTask2 extends TimerTask {

    DoQuestionActivity activity;

    ProgressTimerTask2(DoQuestionActivity doQuestionActivity) {
        this.activity=doQuestionActivity;
    }

    public void run() {
        Log.i("progress", String.valueOf(activity.progressOffset));

        activity.progressOffset++;
        activity.progressMax--;

        Message message = new Message();
        message.arg1=activity.progressOffset;
        message.arg2=activity.progressMax;

        activity.messageHandler.sendMessage(message);
    }

}
