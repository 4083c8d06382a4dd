/*
 * Closes the question screen's popup for any message whose arg2 is zero, which is also a new
 * Message's default, so a message that sets nothing still dismisses it.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class CompleteHandler extends Handler {

    DoQuestionActivity activity;

    CompleteHandler(DoQuestionActivity doQuestionActivity) {
        this.activity=doQuestionActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if(msg.arg2==0){
            activity.dismissPopup();
        }

    }
}
