package com.zalrilio.ieltsbox;

import android.view.ViewTreeObserver;

class OfflineLayoutWidthListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final OfflineTestActivity activity;

  OfflineLayoutWidthListener(OfflineTestActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onGlobalLayout()
  {
    // Runs once. It removes itself from playButton's observer and stores progressView's measured
    // width as spacingUnit.
    this.activity.playButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    this.activity.spacingUnit = this.activity.progressView.getWidth();
  }
}
