/*
 * While remainingPlayTime is positive, each timer run lowers it by one and sends
 * playProgressHandler a message whose arg1 is the amount played so far; at zero a run does
 * nothing.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

class PlayTimerTask4 extends TimerTask
{
  final PublishTopicActivity activity;
  PlayTimerTask4(PublishTopicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    if (this.activity.remainingPlayTime > 0)
    {
      this.activity.remainingPlayTime = (-1 + this.activity.remainingPlayTime);
      Log.i("play_time", "...." + this.activity.recordedTime);
      Message message = new Message();
      // This is recordedTime minus the remaining time: with recordedTime 10, remainingPlayTime 10
      // becomes 9 and arg1 is 1.
      message.arg1 = (this.activity.recordedTime - this.activity.remainingPlayTime);
      this.activity.playProgressHandler.sendMessage(message);
    }
  }
}
