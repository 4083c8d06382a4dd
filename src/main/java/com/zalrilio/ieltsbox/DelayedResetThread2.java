package com.zalrilio.ieltsbox;

import android.os.Message;

/**
 * After two seconds, sends arg2 = 0 to playHandler. An interrupt during the sleep drops the
 * message.
 */
class DelayedResetThread2 extends Thread
{
  final OfflineTestActivity activity;

  DelayedResetThread2(OfflineTestActivity activity)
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
      sleep(2000L);
      this.activity.playHandler.sendMessage(message);
      return;
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
  }
}
