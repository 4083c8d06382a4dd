/*
 * Runs when a clip finishes. It releases the player, clears MyTestedActivity's shared player field
 * so the next click builds a fresh one, and restores the play icon.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class PlaybackCompletionListener5 implements MediaPlayer.OnCompletionListener {
    final Mp3ResponseCallback parent;

    PlaybackCompletionListener5(Mp3ResponseCallback mp3responsecallback) {
        this.parent = mp3responsecallback;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        player.release();
        parent.parent.activity.player = null;
        parent.parent.activity.icon.setImageResource(R.drawable.playing2x);
    }
}
