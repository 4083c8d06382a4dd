/*
 * Removes a tapped thumbnail whose tag holds its index. It recycles that bitmap, drops it from
 * selectedImages, removes the view and relays out the container. It then starts a
 * DelayedRemoveThread3 that removes the same index from imagePaths two seconds later.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

class ImageRemoveListener2 implements View.OnClickListener
{
  final PublishTopicActivity activity;
  ImageRemoveListener2(PublishTopicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    int i = ((Integer)view.getTag()).intValue();
    Log.i("click", "click:" + i);
    ((Bitmap)this.activity.selectedImages.get(i)).recycle();
    System.gc();
    this.activity.selectedImages.remove(i);
    this.activity.imageContainer.removeView(view);
    this.activity.refreshImageLayout();
    new DelayedRemoveThread3(this, i).start();
    Log.i("size", this.activity.selectedImages.size() + "..." + this.activity.listReady + this.activity.imagePaths.size());
  }
}
