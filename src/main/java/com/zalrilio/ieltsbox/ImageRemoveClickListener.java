/*
 * Removes a picked picture when its view is tapped. The view's Integer tag is an index into
 * pictureBitmaps: the bitmap at that index is recycled and removed, the view is taken out of
 * topPicLayout, and refreshPictureViews runs. DelayedRemoveThread2 later removes the same index
 * from photoFiles.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

class ImageRemoveClickListener
    implements android.view.View.OnClickListener
{
    final ListenLectureActivity activity;

    ImageRemoveClickListener(ListenLectureActivity listenlectureactivity)
    {
        activity = listenlectureactivity;
    }

    @Override
    public void onClick(View view)
    {
        int i = ((Integer)view.getTag()).intValue();
        Log.i("click", (new StringBuilder("click:")).append(i).toString());
        ((Bitmap)activity.pictureBitmaps.get(i)).recycle();
        System.gc();
        activity.pictureBitmaps.remove(i);
        activity.topPicLayout.removeView(view);
        activity.refreshPictureViews();
        (new DelayedRemoveThread2(this, i)).start();
        Log.i("size", (new StringBuilder(String.valueOf(activity.pictureBitmaps.size()))).append("...").append(activity.photosUploaded).append(activity.photoFiles.size()).toString());
    }
}
