/*
 * Background thread that sends a delayed phase-2 signal to the activity's recordHandler, so the
 * 1.5-second wait stays off the UI thread.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;

/**
 * After 1.5 seconds, sends arg1 = 2 to recordHandler. An interrupt drops the message.
 */
class DelayedPhaseTwoThread extends Thread
{
  final OfflineTestActivity activity;

  DelayedPhaseTwoThread(OfflineTestActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    super.run();
    try
    {
      Message message = new Message();
      message.arg1 = 2;
      sleep(1500L);
      // The message is queued on recordHandler's looper, and handleMessage runs on that thread,
      // not here.
      this.activity.recordHandler.sendMessage(message);
      return;
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
  }
}
