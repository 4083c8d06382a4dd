package com.zalrilio.ieltsbox;

import android.util.Log;

/**
 * Re-posts itself every second until recordStopped is set or elapsedSeconds reaches maxSeconds + 2
 * (62 for 60), then stops recording.
 */
class OfflineRecordTimer
  implements Runnable
{
  final OfflineTestActivity activity;

  OfflineRecordTimer(OfflineTestActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    Log.i("rec-timer", String.valueOf(this.activity.elapsedSeconds));
    this.activity.recordedSeconds = this.activity.elapsedSeconds;
    if (!this.activity.recordStopped)
    {
      int elapsed = this.activity.elapsedSeconds;
      int limit = 2 + this.activity.maxSeconds;
      if (elapsed < limit)
      {
        this.activity.elapsedSeconds = 1 + this.activity.elapsedSeconds;
        this.activity.timerHandler.postDelayed(this, 1000L);
      }
      else
      {
        this.activity.stopRecording();
      }
    }
  }
}
