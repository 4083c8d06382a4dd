/*
 * Updates the listening seek bar's range and position, and the time label, from messages carrying
 * the current value in arg1 and the total in arg2.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

class ProgressTimeHandler extends Handler {

    DoQuestionActivity activity;

    ProgressTimeHandler(DoQuestionActivity doQuestionActivity) {
        this.activity=doQuestionActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        int totalSec=msg.arg2;
        int currentSec=msg.arg1;
        activity.listeningSeekBar.setMax(totalSec);
        activity.listeningSeekBar.setProgress(currentSec);
        String timeStr;
        // The value is formatted as milliseconds in UTC, so 125000 shows 02:05. Hours are not
        // shown, so past 59 minutes the minutes wrap around.
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        timeStr = formatter.format(currentSec);
        activity.listeningTimeText.setText(timeStr);
    }
}
