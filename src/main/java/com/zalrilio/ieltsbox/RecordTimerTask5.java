/*
 * Counts recording time in the same way as RecordProgressTask2. While remainingTime is positive,
 * each run shifts one unit from remainingTime to recordedTime and sends recordHandler the
 * remaining count in arg1 and the recorded count in arg2. Once remainingTime reaches zero, each
 * run sends arg1 -1.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

class RecordTimerTask5 extends TimerTask
{
  final PublishTopicActivity activity;
  RecordTimerTask5(PublishTopicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    if (this.activity.remainingTime > 0)
    {
      this.activity.recordedTime = (1 + this.activity.recordedTime);
      this.activity.remainingTime = (-1 + this.activity.remainingTime);
      Log.i("record_time", new StringBuilder()
        .append(this.activity.remainingTime).append("....").append(this.activity.recordedTime).toString());
      Message progressMessage = new Message();
      progressMessage.arg1 = this.activity.remainingTime;
      progressMessage.arg2 = this.activity.recordedTime;
      this.activity.recordHandler.sendMessage(progressMessage);
      return;
    }
    // arg1 -1 marks that no time remains: with remainingTime 1, one run sends arg1 0 and the next
    // sends -1.
    Message stopMessage = new Message();
    stopMessage.arg1 = -1;
    this.activity.recordHandler.sendMessage(stopMessage);
  }
}
