/*
 * Per-second counter on uiHandler: each run adds one to elapsedSeconds and re-posts itself, with
 * no upper limit, until it is removed from uiHandler.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

class PlayTimerRunnable3
  implements Runnable
{
  final OfflineTestActivity activity;

  PlayTimerRunnable3(OfflineTestActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    Log.i("play-timer", String.valueOf(this.activity.elapsedSeconds));
    this.activity.elapsedSeconds = 1 + this.activity.elapsedSeconds;
    this.activity.uiHandler.postDelayed(this, 1000L);
  }
}
