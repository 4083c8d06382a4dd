package com.zalrilio.ieltsbox;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread. It counts progress up and recordEnd down, then hands both to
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
    Log.i("progress", new StringBuilder(String.valueOf(this.activity.recordLimit)).toString());
    int progress = 1 + this.activity.recordLimit;
    this.activity.recordLimit = progress;
    int remaining = -1 + this.activity.recordEnd;
    this.activity.recordEnd = remaining;
    Message message = new Message();
    message.arg1 = this.activity.recordLimit;
    message.arg2 = this.activity.recordEnd;
    this.activity.progressHandler.sendMessage(message);
  }
}
