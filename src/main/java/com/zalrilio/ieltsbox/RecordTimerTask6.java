/*
 * Timer task that, on each run, updates the activity's recording counters and posts them to
 * recordTimeHandler as a Message, so the handler's thread rather than the timer thread acts on
 * them.
 */
package com.zalrilio.ieltsbox;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

class RecordTimerTask6 extends TimerTask {
    final RecordofAnswerActivity activity;
    
    RecordTimerTask6(final RecordofAnswerActivity recordofAnswerActivity) {
        this.activity = recordofAnswerActivity;
    }
    
    @Override
    public void run() {
        // counts the remaining seconds down and the elapsed ones up; -1 signals the end
        if (this.activity.recordSeconds > 0) {
            ++this.activity.recordedDuration;
            --this.activity.recordSeconds;
            Log.i("record_time", new StringBuilder(String.valueOf(this.activity.recordSeconds)).append("....").append(this.activity.recordedDuration).toString());
            final Message message = new Message();
            message.arg1 = this.activity.recordSeconds;
            message.arg2 = this.activity.recordedDuration;
            this.activity.recordTimeHandler.sendMessage(message);
            return;
        }
        // Once recordSeconds reaches 0, every later run sends only arg1 -1 and leaves the counters
        // alone. For example, from 1 the next run sends 0 and the run after that sends -1.
        final Message message2 = new Message();
        message2.arg1 = -1;
        this.activity.recordTimeHandler.sendMessage(message2);
    }
}
