/*
 * Background thread that waits two seconds and then sends an arg2-zero message to the activity's
 * networkHandler, so the follow-up runs on that handler's thread.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;

class DelayedCompleteThread extends Thread {

    DoQuestionActivity activity;

    DelayedCompleteThread(DoQuestionActivity doQuestionActivity) {
        this.activity=doQuestionActivity;
    }

    @Override
    public void run() {
        super.run();
        try {

            // The message is built before the sleep; an interrupt during the sleep skips the send.
            Message message0=new Message();
            message0.arg2=0;

            this.sleep(2000);
            activity.networkHandler.sendMessage(message0);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

}
