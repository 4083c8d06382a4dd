/*
 * Resets the activity when its playbackPlayer finishes. The player is released and nulled, the
 * pending playTick callbacks are removed from uiHandler and elapsedSeconds is zeroed. The
 * record-play icon and the switch button are then restored.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class PlaybackCompletionListener3 implements MediaPlayer.OnCompletionListener {
    final DoQuestionActivity activity;

    PlaybackCompletionListener3(DoQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer playerCompleted) {
        // Reset playback state
        playerCompleted.release();
        activity.playbackPlayer = null;
        // Removing playTick first stops the elapsed-time updates before elapsedSeconds is reset to
        // 0.
        activity.uiHandler.removeCallbacks(activity.playTick);
        activity.elapsedSeconds = 0;
        // Update UI state
        activity.recordPlayButton.setImageResource(R.drawable.play_green_play);
        activity.inviteSwitchButton.setImageResource(R.drawable.qiehuan2x);
        activity.inviteSwitchButton.setEnabled(true);
    }
}
