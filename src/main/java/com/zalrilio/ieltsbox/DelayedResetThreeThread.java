package com.zalrilio.ieltsbox;

import android.os.Message;

/**
 * Waits 2.5 seconds, then sends arg2 = 0 to playHandler. An interrupt drops the message.
 */
class DelayedResetThreeThread extends Thread
{
  final OfflineTestActivity activity;

  DelayedResetThreeThread(OfflineTestActivity activity)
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
      message.arg2 = 0;
      sleep(2500L);
      this.activity.playHandler.sendMessage(message);
      return;
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
  }
}
