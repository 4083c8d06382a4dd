/*
 * Each run, unless isPaused is set, adds one to elapsedSeconds and calls stopRecording once the
 * count passes 120, so from 0 the 121st unpaused run stops. It does not reschedule itself.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

class RecordTimeoutRunnable2 implements Runnable
{
  final PublishTopicActivity activity;
  RecordTimeoutRunnable2(PublishTopicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    Log.i("rec-timer", String.valueOf(this.activity.elapsedSeconds));
    if (!this.activity.isPaused)
    {
      this.activity.elapsedSeconds = (1 + this.activity.elapsedSeconds);
      if (this.activity.elapsedSeconds > 120)
        this.activity.stopRecording();
    }
  }
}
