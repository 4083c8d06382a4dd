package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.ViewTreeObserver;

class RecordLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final OfflineTestActivity activity;

  RecordLayoutListener(OfflineTestActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onGlobalLayout()
  {
    // Runs once after the first layout, when progressView has a real size. progressWidth and
    // progressHeight feed the popup and action-bar offsets.
    this.activity.progressView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    this.activity.progressWidth = this.activity.progressView.getWidth();
    this.activity.progressHeight = this.activity.progressView.getHeight();
    Log.i("hight", new StringBuilder(String.valueOf(this.activity.recordButton.getHeight())).append(",").append(this.activity.recordButton.getWidth()).toString());
  }
}
