/*
 * Any message sets listReady to true and logs the number of image paths; the message's contents
 * are not read.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ListReadyHandler extends Handler
{
  final PublishTopicActivity activity;
  ListReadyHandler(PublishTopicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    this.activity.listReady = true;
    Log.i("list", "" + this.activity.imagePaths.size());
  }
}
