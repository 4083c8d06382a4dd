/*
 * Calls refreshImageLayout for every message it receives without reading the message, so senders
 * on other threads get the refresh run on this handler's thread.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class RefreshHandler3 extends Handler
{
  final PublishTopicActivity activity;
  RefreshHandler3(PublishTopicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    this.activity.refreshImageLayout();
  }
}
