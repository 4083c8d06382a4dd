package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

class RecordProgressHandler2 extends Handler
{
  final OfflineTestActivity activity;

  RecordProgressHandler2(OfflineTestActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    this.activity.progressValue = message.arg1;
    this.activity.remainingSeconds = message.arg2;
    // Progress up to maxSeconds + 1 only updates the view. Beyond that, recording ends and the
    // action bar replaces progressView.
    if (this.activity.progressValue <= 1 + this.activity.maxSeconds)
    {
      this.activity.progressView.setProgress(this.activity.progressValue);
      this.activity.progressView.setText(this.activity.remainingSeconds);
    }
    else
    {
      this.activity.stopRecording();
      this.activity.progressTimer.cancel();
      this.activity.recordButton.setVisibility(0);
      this.activity.progressView.setVisibility(8);
      this.activity.actionLayout.setVisibility(0);
      // Width is progressWidth + 1.9 × spacingUnit, e.g. 100 + 95 = 195 px. The top sits a third
      // of progressHeight above the middle of the layout.
      int width = (int)(this.activity.progressWidth + 1.9D * this.activity.spacingUnit);
      int topMargin = (int)(this.activity.mainLayoutHeight / 2.0F - this.activity.progressHeight / 3.0F);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, -2);
      layoutParams.setMargins(40, topMargin, 0, 0);
      this.activity.actionLayout.setLayoutParams(layoutParams);
      this.activity.actionLayout.setPadding(0, 2, 0, 2);
    }
  }
}
