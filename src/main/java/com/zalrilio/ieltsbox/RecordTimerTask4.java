/*
 * Timer tick for recording. While recordTimeLeft is positive, each tick moves one unit from
 * recordTimeLeft to recordDuration. lectureHandler then gets arg1 as the time left and arg2 as the
 * duration so far, so 60 left and 0 recorded gives arg1 59 and arg2 1. Once recordTimeLeft reaches
 * zero, this and every later tick sends arg1 -1 instead.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import java.util.TimerTask;

class RecordTimerTask4 extends TimerTask
{
    final ListenLectureActivity activity;

    RecordTimerTask4(ListenLectureActivity listenlectureactivity)
    {
        super();
        activity = listenlectureactivity;
    }

    @Override
    public void run()
    {
        if (activity.recordTimeLeft > 0)
        {
            activity.recordDuration = 1 + activity.recordDuration;
            activity.recordTimeLeft = -1 + activity.recordTimeLeft;
            Log.i("record_time", (new StringBuilder(String.valueOf(activity.recordTimeLeft))).append("....").append(activity.recordDuration).toString());
            android.os.Message message = new android.os.Message();
            message.arg1 = activity.recordTimeLeft;
            message.arg2 = activity.recordDuration;
            activity.lectureHandler.sendMessage(message);
        } else
        {
            // -1 tells the handler that the recording time is used up
            android.os.Message message1 = new android.os.Message();
            message1.arg1 = -1;
            activity.lectureHandler.sendMessage(message1);
        }
    }
}
