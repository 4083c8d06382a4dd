/*
 * Once-a-second recording clock running on uiHandler's thread. It advances the elapsedSeconds
 * count shared with the activity and ends the take through stopRecording.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

/**
 * Re-posts itself every second until paused is set or elapsedSeconds reaches maxDuration + 2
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
    // startOffset copies the count on every tick, even when paused.
    this.activity.startOffset = this.activity.elapsedSeconds;
    // While paused, the timer is not re-posted, so the clock stays stopped until something posts
    // it again.
    if (!this.activity.paused)
    {
      int elapsed = this.activity.elapsedSeconds;
      int limit = 2 + this.activity.maxDuration;
      if (elapsed < limit)
      {
        this.activity.elapsedSeconds = 1 + this.activity.elapsedSeconds;
        this.activity.uiHandler.postDelayed(this, 1000L);
      }
      else
      {
        this.activity.stopRecording();
      }
    }
  }
}
