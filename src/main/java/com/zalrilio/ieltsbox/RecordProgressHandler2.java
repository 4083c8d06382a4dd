/*
 * Receives recording progress on the handler's thread. It stores the tick values (arg1 count, arg2
 * remaining) in recordLimit and recordEnd and draws them on progressBar. Once the count passes
 * maxDuration + 1, it stops recording, cancels timerTask, swaps the progress bar for the record
 * button and places hideLayout using measured sizes.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.view.View;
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
    this.activity.recordLimit = message.arg1;
    this.activity.recordEnd = message.arg2;
    // With maxDuration 60, ticks 1 to 61 are drawn, and tick 62 takes the else branch and ends the
    // take.
    if (this.activity.recordLimit <= 1 + this.activity.maxDuration)
    {
      this.activity.progressBar.setProgress(this.activity.recordLimit);
      this.activity.progressBar.setText(this.activity.recordEnd);
    }
    else
    {
      this.activity.stopRecording();
      this.activity.timerTask.cancel();
      this.activity.recordButton.setVisibility(View.VISIBLE);
      this.activity.progressBar.setVisibility(View.GONE);
      this.activity.hideLayout.setVisibility(View.VISIBLE);
      // Example: screenWidth 300 and unitSize 50 give width 300 + 95 = 395, and screenHeight 800
      // with offsetY 90 gives top margin 400 - 30 = 370.
      int width = (int)(this.activity.screenWidth + 1.9D * this.activity.unitSize);
      int topMargin = (int)(this.activity.screenHeight / 2.0F - this.activity.offsetY / 3.0F);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.setMargins(40, topMargin, 0, 0);
      this.activity.hideLayout.setLayoutParams(layoutParams);
      this.activity.hideLayout.setPadding(0, 2, 0, 2);
    }
  }
}
