/*
 * Each run adds one to elapsedSeconds, passes the new value to updatePlayTime, and posts itself to
 * timerHandler again one second later, so every run schedules the next.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

class PlayTimerRunnable4 implements Runnable
{
  final PublishTopicActivity activity;
  PlayTimerRunnable4(PublishTopicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    Log.i("play-timer", String.valueOf(this.activity.elapsedSeconds));
    this.activity.elapsedSeconds = (1 + this.activity.elapsedSeconds);
    this.activity.updatePlayTime(this.activity.elapsedSeconds);
    this.activity.timerHandler.postDelayed(this, 1000L);
  }
}
