/*
 * Removes the entry at a given index from the activity's photoFiles after a delay on its own
 * thread, then logs the sizes of pictureBitmaps and photoFiles. ImageRemoveClickListener starts it
 * with the index it has just removed from pictureBitmaps.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;

class DelayedRemoveThread2 extends Thread
{
    final ImageRemoveClickListener listener;
    /**
     * The index is fixed when the thread is built and used unchanged after the sleep.
     */
    private final int position;

    DelayedRemoveThread2(ImageRemoveClickListener imageremoveclicklistener, int i)
    {
        super();
        listener = imageremoveclicklistener;
        position = i;
    }

    @Override
    public void run()
    {
        super.run();
        try
        {
            // remove the photo file entry two seconds after its bitmap
            sleep(2000L);
            listener.activity.photoFiles.remove(position);
            Log.i("size", (new StringBuilder(String.valueOf(listener.activity.pictureBitmaps.size()))).append("...").append(listener.activity.photoFiles.size()).toString());
        }
        catch (InterruptedException interruptedexception)
        {
            // An interrupt during the sleep skips the removal.
            interruptedexception.printStackTrace();
        }
    }
}
