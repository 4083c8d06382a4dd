/*
 * Once the listening player is prepared, starts it, clears isReady and schedules a
 * PlaybackProgressTask on a new Timer, first at once and then every 1000 ms.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

import java.util.Timer;

class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    final ListenMp3Callback callback;

    MediaPreparedListener(ListenMp3Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        callback.activity.listeningPlayer.start();
        callback.activity.isReady = false;
        // ListenCompletionListener cancels this Timer when playback ends.
        callback.activity.listeningTimer = new Timer();
        PlaybackProgressTask progressTask = new PlaybackProgressTask(this);
        callback.activity.listeningTimer.schedule(progressTask, 0, 1000);
    }
}
