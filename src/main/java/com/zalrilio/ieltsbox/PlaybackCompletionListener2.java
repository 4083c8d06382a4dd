/*
 * When a streamed recording finishes, releases the player and clears the activity's tempPlayer, so
 * the next reply starts a fresh one. It then shows the play icon again.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class PlaybackCompletionListener2 implements MediaPlayer.OnCompletionListener {

    Mp3UrlResponseHandler handler;

    PlaybackCompletionListener2(Mp3UrlResponseHandler h) {
        this.handler = h;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.release();
        handler.listener.activity.tempPlayer = null;
        handler.listener.activity.popIcon.setImageResource(R.drawable.playing2x);
    }
}
