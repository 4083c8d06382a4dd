/*
 * Loads the image at imageUri and appends a scaled bitmap to selectedImages. A bitmap cached under
 * the URI's string form is reused. Otherwise the full image is read through the content resolver,
 * scaled by scaleBitmap and cached under the same key. After the add it sends message 0 to
 * imageHandler, calls notifyImageAdded, then recycles and clears any full-size bitmap. A failed
 * read prints the exception and returns before anything is added.
 */
package com.zalrilio.ieltsbox;

import android.content.ContentResolver;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

class ImageLoadRunnable implements Runnable
{
  final PublishTopicActivity activity;
  ImageLoadRunnable(PublishTopicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    ContentResolver contentResolver = this.activity.getContentResolver();
    try
    {
      this.activity.scaledBitmap = this.activity.getCachedBitmap(this.activity.imageUri.toString());
      if (this.activity.scaledBitmap == null)
      {
        this.activity.originalBitmap = MediaStore.Images.Media.getBitmap(contentResolver, this.activity.imageUri);
        Log.i("isbitmap", "" + this.activity.originalBitmap.getByteCount());
        // Only the scaled copy is kept and cached; the full-size bitmap is recycled further down.
        this.activity.scaledBitmap = this.activity.scaleBitmap(this.activity.originalBitmap);
        this.activity.cacheBitmap(this.activity.imageUri.toString(), this.activity.scaledBitmap);
      }
      this.activity.selectedImages.add(this.activity.scaledBitmap);
      Log.i("list_bitmap", "" + this.activity.selectedImages.size());
      this.activity.imageHandler.sendEmptyMessage(0);
      this.activity.notifyImageAdded();
      // on a cache hit no original bitmap was loaded
      if (this.activity.originalBitmap != null)
      {
        this.activity.originalBitmap.recycle();
        this.activity.originalBitmap = null;
      }
      System.gc();
      return;
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      return;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
