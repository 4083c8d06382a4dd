/*
 * After a two-second sleep, removes the entry at the given index from imagePaths and then logs the
 * sizes of selectedImages and imagePaths, reaching the activity through the listener that started
 * the thread.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

class DelayedRemoveThread3 extends Thread
{
  private final int position;
  final ImageRemoveListener2 listener;
  DelayedRemoveThread3(ImageRemoveListener2 listener, int position)
  {
    this.listener = listener;
    this.position = position;
  }

  @Override
  public void run()
  {
    super.run();
    try
    {
      sleep(2000L);
      this.listener.activity.imagePaths.remove(this.position);
      Log.i("size", this.listener.activity.selectedImages.size() + "..." + this.listener.activity.imagePaths.size());
      return;
    }
    catch (InterruptedException e)
    {
      // An interrupt during the sleep skips the removal, so imagePaths keeps that entry.
      e.printStackTrace();
    }
  }
}
