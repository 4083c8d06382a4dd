package com.zalrilio.ieltsbox;

import android.view.ViewTreeObserver;

class OfflineLayoutHeightListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final OfflineTestActivity activity;

  OfflineLayoutHeightListener(OfflineTestActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onGlobalLayout()
  {
    // Runs once, after layout has given bottomLayout a real height, so screenHeight is captured
    // a single time.
    this.activity.bottomLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    this.activity.screenHeight = this.activity.bottomLayout.getHeight();
  }
}
