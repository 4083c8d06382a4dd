package com.zalrilio.ieltsbox;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on the Timer's background thread. It hands position and duration, in milliseconds, to
 * recorderUpdateHandler instead of touching views directly.
 */
class PlaybackProgressTask extends TimerTask {
    final MediaPreparedListener preparedListener;

    PlaybackProgressTask(MediaPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    public void run() {
        // listeningPlayer is nulled on completion, so a tick that arrives afterwards sends
        // nothing.
        if (preparedListener.callback.activity.listeningPlayer == null) {
            return;
        }
        int position = preparedListener.callback.activity.listeningPlayer.getCurrentPosition();
        int duration = preparedListener.callback.activity.listeningPlayer.getDuration();
        if (position <= duration) {
            Message msg = new Message();
            msg.arg1 = position;
            msg.arg2 = duration;
            preparedListener.callback.activity.recorderUpdateHandler.sendMessage(msg);

        }
    }
}
