/*
 * One-shot layout listener. Once progressBar is measured, it stores the bar's width as screenWidth
 * and its height as offsetY. RecordButtonHandler and RecordProgressHandler2 use both values to
 * place popups and layouts.
 */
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
    // Removing the listener first means later layout passes do not overwrite the stored sizes.
    this.activity.progressBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    this.activity.screenWidth = this.activity.progressBar.getWidth();
    this.activity.offsetY = this.activity.progressBar.getHeight();
    Log.i("hight", new StringBuilder(String.valueOf(this.activity.recordButton.getHeight())).append(",").append(this.activity.recordButton.getWidth()).toString());
  }
}
