package com.zalrilio.ieltsbox;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread. It counts progress up and remainingSeconds down, then hands both to
 * progressHandler as arg1 and arg2.
 */
class OfflineProgressTask extends TimerTask
{
  final OfflineTestActivity activity;

  OfflineProgressTask(OfflineTestActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    Log.i("progress", new StringBuilder(String.valueOf(this.activity.progressValue)).toString());
    int progress = 1 + this.activity.progressValue;
    this.activity.progressValue = progress;
    int remaining = -1 + this.activity.remainingSeconds;
    this.activity.remainingSeconds = remaining;
    Message message = new Message();
    message.arg1 = this.activity.progressValue;
    message.arg2 = this.activity.remainingSeconds;
    this.activity.progressHandler.sendMessage(message);
  }
}
