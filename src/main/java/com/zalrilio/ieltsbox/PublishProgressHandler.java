/*
 * Drives progressView from messages according to arg1. A value of -1 stops recording. A value of
 * -2 switches to a larger text size and shows progress arg2 with the -2 text. Any other value is
 * shown as text, with arg2 as progress.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;

class PublishProgressHandler extends Handler
{
  final PublishTopicActivity activity;
  PublishProgressHandler(PublishTopicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    int i = message.arg1;
    int j = message.arg2;
    if (i == -1)
    {
      this.activity.stopRecording();
      return;
    }
    if (i == -2)
    {
      // The size is scaledDensity × 30 × 10 / 18, passed as SP; at scaledDensity 3.0 this is 3 ×
      // 300 / 18 = 50.
      float textSize = this.activity.getResources().getDisplayMetrics().scaledDensity * 30.0F * 10.0F / 18.0F;
      this.activity.progressView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
      this.activity.progressView.setProgress(j);
      this.activity.progressView.setText(-2);
      return;
    }
    this.activity.progressView.setProgress(j);
    this.activity.progressView.setText(i);
  }
}
