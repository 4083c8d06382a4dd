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
    // Runs once, after layout has given mainLayout a real height, so mainLayoutHeight is captured
    // a single time.
    this.activity.mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    this.activity.mainLayoutHeight = this.activity.mainLayout.getHeight();
  }
}
