/*
 * Reports how an add operation on the question screen ended. Messages with what 1 or 2 both close
 * the loading dialog and show one of two toast texts; any other what value is ignored.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class AddResultHandler2 extends Handler {

    DoQuestionActivity activity;

    AddResultHandler2(DoQuestionActivity doQuestionActivity) {
        this.activity=doQuestionActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.dismissLoadingDialog();
            activity.showToast("添加成功");
        } else if (msg.what == 2) {
            activity.dismissLoadingDialog();
            activity.showToast("添加失败，请检查存储卡");
        }
    }
}
