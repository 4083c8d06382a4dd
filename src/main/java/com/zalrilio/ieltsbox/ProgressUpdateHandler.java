/*
 * Puts each message's arg1 on progressView as both the progress amount and the text; no other
 * message field is read.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class ProgressUpdateHandler extends Handler
{
  final PublishTopicActivity activity;
  ProgressUpdateHandler(PublishTopicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    int i = message.arg1;
    this.activity.progressView.setProgress(i);
    this.activity.progressView.setText(i);
  }
}
