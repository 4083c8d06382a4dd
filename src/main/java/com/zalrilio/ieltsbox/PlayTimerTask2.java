/*
 * Timer tick for playback progress. While playbackStart is positive, it is decremented and
 * progressHandler receives recordDuration minus playbackStart as arg1. For example, a duration of
 * 30 and playbackStart of 10 becomes 9 and sends 21. At zero the tick does nothing.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

import java.util.TimerTask;

class PlayTimerTask2 extends TimerTask
{
    final ListenLectureActivity activity;

    PlayTimerTask2(ListenLectureActivity listenlectureactivity)
    {
        super();
        activity = listenlectureactivity;
    }

    @Override
    public void run()
    {
        if (activity.playbackStart > 0)
        {
            activity.playbackStart = -1 + activity.playbackStart;
            Log.i("play_time", (new StringBuilder("....")).append(activity.recordDuration).toString());
            android.os.Message message = new android.os.Message();
            message.arg1 = activity.recordDuration - activity.playbackStart;
            activity.progressHandler.sendMessage(message);
        }
    }
}
