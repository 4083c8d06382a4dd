/*
 * Counts one tick of recording time on each run while recordStopped is false, and calls
 * stopRecording once recordElapsed goes past 120. For example, the run that raises it from 120 to
 * 121 is the one that stops it.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

class RecordTickRunnable
    implements Runnable
{
    final ListenLectureActivity activity;

    RecordTickRunnable(ListenLectureActivity listenlectureactivity)
    {
        activity = listenlectureactivity;
    }

    @Override
    public void run()
    {
        Log.i("rec-timer", String.valueOf(activity.recordElapsed));
        if (!activity.recordStopped)
        {
            activity.recordElapsed = 1 + activity.recordElapsed;
            // stop recording once the tick count passes 120
            if (activity.recordElapsed > 120)
                activity.stopRecording();
        }
    }
}
