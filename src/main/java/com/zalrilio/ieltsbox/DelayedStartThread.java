package com.zalrilio.ieltsbox;

import android.os.Message;

/**
 * Waits one second off the main thread, then sends arg1 = 1 to recordHandler. An interrupt skips the
 * message.
 */
class DelayedStartThread extends Thread
{
  final OfflineTestActivity activity;

  DelayedStartThread(OfflineTestActivity activity)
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
      message.arg1 = 1;
      sleep(1000L);
      this.activity.recordHandler.sendMessage(message);
      return;
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
  }
}
