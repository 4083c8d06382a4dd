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
    // Runs once. It removes itself from playButton's observer and stores progressBar's measured
    // width as unitSize.
    this.activity.playButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    this.activity.unitSize = this.activity.progressBar.getWidth();
  }
}
