/*
 * Shows a hint popup on the question screen, with each message's arg1 choosing one of four hint
 * texts and popup positions. Hints appear only while the level counter kept on the application
 * object stays below five. Only the arg1 1 hint raises that counter, so the other three keep
 * appearing until the first hint has been shown five times.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ActionMessageHandler extends Handler {

    DoQuestionActivity activity;

    ActionMessageHandler(DoQuestionActivity doQuestionActivity) {
        this.activity = doQuestionActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        MyApplication application=(MyApplication) activity.getApplication();
        // The counter is read from the application object rather than this activity, so every
        // instance of the question screen shares it.
        int num=application.getLevel();

        Log.i("num", "次数"+num);
        // hints are shown only for the first few times
        if(num<5){

            if(msg.arg1==1){
                activity.setPopupText("点击停止");
                activity.showPopup(activity.popImage, 8, -8);
                application.setLevel(++num);
            }

            if(msg.arg1==2){
                activity.setPopupText("点击保存");
                // x is leftOffset plus 1.3 unit widths, less 5 pixels, and y is minus a fifth of
                // offsetY; for example leftOffset 100 and unitWidth 50 give x = 100 + 65 - 5 =
                // 160.
                activity.showPopup(activity.popImage, (int) (activity.leftOffset+activity.unitWidth*13.0F/10.0F)-5, (int) (-activity.offsetY/5.0F));
            }

            if(msg.arg1==3){
                activity.setPopupText("返回操作");
                // Hints 3 and 4 share this position, 2.4 unit widths across less 15, and differ
                // only in their text.
                activity.showPopup(activity.popImage, (int) (activity.leftOffset+activity.unitWidth*12.0F/5.0F)-15, (int) (-activity.offsetY/5.0F));
            }

            if(msg.arg1==4){
                activity.setPopupText("返回录音");
                activity.showPopup(activity.popImage, (int) (activity.leftOffset+activity.unitWidth*12.0F/5.0F)-15, (int) (-activity.offsetY/5.0F));
            }

        }

    }
}
