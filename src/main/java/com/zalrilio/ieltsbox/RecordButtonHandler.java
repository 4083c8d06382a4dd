/*
 * Handler that shows guide popups during recording. arg1 1 shows the stop hint at popButton. arg1
 * 2 shows the save hint at an offset computed from measured layout sizes.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class RecordButtonHandler extends Handler
{
  final OfflineTestActivity activity;

  RecordButtonHandler(OfflineTestActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    if (message.arg1 == 1)
    {
      MyApplication application = (MyApplication)this.activity.getApplication();
      // The stop-hint counter is kept in MyApplication's level field, so it counts across screens
      // in this process.
      int shownCount = application.getLevel();
      // the stop hint is only shown the first five times
      if (shownCount < 5)
      {
        this.activity.setPopupText("点击停止");
        this.activity.showPopup(this.activity.popButton, 8, -8);
        application.setLevel(shownCount + 1);
      }
    }
    if (message.arg1 == 2)
    {
      this.activity.setPopupText("点击保存");
      // Example: screenWidth 300 and unitSize 50 give x = 300 + 65 - 5 = 360, and offsetY 100
      // gives y = -20.
      int xOffset = (int)(this.activity.screenWidth + this.activity.unitSize * 13.0F / 10.0F) - 5;
      int yOffset = (int)(-this.activity.offsetY / 5.0F);
      this.activity.showPopup(this.activity.popButton, xOffset, yOffset);
    }
  }
}
