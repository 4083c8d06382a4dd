/*
 * Handler that mirrors the integer in each message's arg1 onto the activity's recordSeekBar,
 * setting both its progress and its text; arg2 and what are ignored.
 */
package com.zalrilio.ieltsbox;

import android.os.Handler;
import android.os.Message;

class RecordProgressHandler3 extends Handler {
    final RecordofAnswerActivity activity;
    
    RecordProgressHandler3(final RecordofAnswerActivity activity2) {
        this.activity = activity2;
    }
    
    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        final int recordSeconds = msg.arg1;
        this.activity.recordSeekBar.setProgress(recordSeconds);
        this.activity.recordSeekBar.setText(recordSeconds);
    }
}
