/*
 * Controls the question screen's loading dialog. arg1 0 shows it, arg1 1 dismisses it, and any
 * other value only logs. A message with arg1 left unset has 0, so it shows the dialog.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class HideProgressHandler2 extends Handler {

    DoQuestionActivity activity;

    HideProgressHandler2(DoQuestionActivity doQuestionActivity) {
        this.activity=doQuestionActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Log.i("hideprogress", "hideprogress");
        if(msg.arg1==0){
            activity.showLoadingDialog();
        }
        if(msg.arg1==1){
            activity.dismissLoadingDialog();
        }

    }
}
