/*
 * Restores the recording controls when the shared playbackPlayer finishes. The player is released
 * and nulled, the pending playTick callbacks are removed and elapsedSeconds is zeroed. The play,
 * record and switch buttons then return to their idle icons and are enabled.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class RecordCompletionListener implements MediaPlayer.OnCompletionListener {
    final DoQuestionActivity activity;

    RecordCompletionListener(DoQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer playerCompleted) {
        // Reset playback state
        playerCompleted.release();
        // This is the same shared field that PlaybackCompletionListener3 clears, so either
        // listener leaves the activity with no playback player.
        activity.playbackPlayer = null;
        activity.uiHandler.removeCallbacks(activity.playTick);
        activity.elapsedSeconds = 0;
        // Update UI state
        activity.playButton.setImageResource(R.drawable.play_black2x);
        activity.recordButton.setImageResource(R.drawable.record2x);
        activity.recordButton.setEnabled(true);
        // The save button depends on hasSaved: once SaveRecordCallback has set it, save stays grey
        // and disabled; otherwise it is black and enabled, so the take can still be saved.
        if (activity.hasSaved) {
            activity.saveButton.setImageResource(R.drawable.save_gray2x);
            activity.saveButton.setEnabled(false);
        } else {
            activity.saveButton.setImageResource(R.drawable.save_black2x);
            activity.saveButton.setEnabled(true);
        }
        activity.switchButton.setImageResource(R.drawable.qiehuan2x);
        activity.switchButton.setEnabled(true);
    }
}
