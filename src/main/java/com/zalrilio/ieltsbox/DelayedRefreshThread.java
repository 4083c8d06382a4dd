/*
 * Defers postComment by a fixed delay on a separate thread, so the thread that starts it does not
 * block while waiting.
 */
package com.zalrilio.ieltsbox;

/**
 * Waits one second, then calls postComment on this background thread.
 */
class DelayedRefreshThread extends Thread
{
    final ListenLectureActivity activity;

    DelayedRefreshThread(ListenLectureActivity listenlectureactivity)
    {
        super();
        activity = listenlectureactivity;
    }

    @Override
    public void run()
    {
        super.run();
        try
        {
            sleep(1000L);
            activity.postComment();
        }
        catch (InterruptedException interruptedexception)
        {
            // If the sleep is interrupted, postComment is skipped and the exception is only
            // logged.
            interruptedexception.printStackTrace();
        }
    }
}
