/*
 * Handler that closes the activity's popup when a message with arg2 0 arrives. Other arg2 values
 * are ignored.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class RecordFinishHandler extends Handler
{
  final OfflineTestActivity activity;

  RecordFinishHandler(OfflineTestActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    if (message.arg2 == 0)
      this.activity.dismissPopup();
  }
}
