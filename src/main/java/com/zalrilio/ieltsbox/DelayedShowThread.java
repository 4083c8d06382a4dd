/*
 * Background thread that waits one second and then sends a message with arg1 1 to the activity's
 * stateHandler; an interrupt during the sleep means nothing is sent.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;

class DelayedShowThread extends Thread {

    DoQuestionActivity activity;

    DelayedShowThread(DoQuestionActivity doQuestionActivity) {
        this.activity=doQuestionActivity;
    }

    @Override
    public void run() {
        super.run();

        try {
            Message m = new Message();
            m.arg1=1;

            this.sleep(1000);
            activity.stateHandler.sendMessage(m);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

}
