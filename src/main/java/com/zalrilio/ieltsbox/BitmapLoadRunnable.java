/*
 * Produces a bitmap for the activity's pickedImageUri and adds it to the comment pictures. A
 * bitmap already cached under the URI string is reused; otherwise the image is decoded through
 * MediaStore, scaled and cached. The bitmap is then appended to pictureBitmaps, commentHandler
 * receives empty message 0, and saveCapturedBitmap runs.
 */
package com.zalrilio.ieltsbox;

import android.content.ContentResolver;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

class BitmapLoadRunnable
    implements Runnable
{
    final ListenLectureActivity activity;

    BitmapLoadRunnable(ListenLectureActivity listenlectureactivity)
    {
        activity = listenlectureactivity;
    }

    @Override
    public void run()
    {
        ContentResolver contentresolver = activity.getContentResolver();
        try
        {
            activity.capturedBitmap = activity.getCachedBitmap(activity.pickedImageUri.toString());
            // On a cache miss the full-size decode goes into placeholderBitmap. Only the scaled
            // copy is cached and added to the list.
            if (activity.capturedBitmap == null)
            {
                activity.placeholderBitmap = MediaStore.Images.Media.getBitmap(contentresolver, activity.pickedImageUri);
                Log.i("isbitmap", (new StringBuilder(String.valueOf(activity.placeholderBitmap.getByteCount()))).toString());
                activity.capturedBitmap = activity.scaleBitmap(activity.placeholderBitmap);
                activity.cacheBitmap(activity.pickedImageUri.toString(), activity.capturedBitmap);
            }
            activity.pictureBitmaps.add(activity.capturedBitmap);
            Log.i("list_bitmap", (new StringBuilder(String.valueOf(activity.pictureBitmaps.size()))).toString());
            activity.commentHandler.sendEmptyMessage(0);
            activity.saveCapturedBitmap();
        }
        catch (FileNotFoundException filenotfoundexception)
        {
            // If decoding fails, nothing is added to pictureBitmaps, no handler message is sent
            // and saveCapturedBitmap does not run.
            filenotfoundexception.printStackTrace();
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }
}
