/*
 * Playback completion callback: when the MediaPlayer reaches the end of its media, it hands off to
 * the activity's stopPlayback.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class PlaybackCompletionListener7 implements MediaPlayer.OnCompletionListener {
    final RecordofAnswerActivity activity;
    
    PlaybackCompletionListener7(final RecordofAnswerActivity activity2) {
        this.activity = activity2;
    }
    
    @Override
    public void onCompletion(final MediaPlayer mp) {
        this.activity.stopPlayback();
    }
}
