/*
 * Resets the activity when the listening audio finishes: the progress timer is cancelled, the
 * player released, the seek bar and time text zeroed, the play icon restored, recording re-enabled
 * and firstLoad set to true.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class ListenCompletionListener implements MediaPlayer.OnCompletionListener {
    final ListenMp3Callback callback;

    ListenCompletionListener(ListenMp3Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        callback.activity.listeningTimer.cancel();
        mp.release();
        // A null player makes the next ListenMp3Callback reply build and prepare a new one.
        callback.activity.listeningPlayer = null;
        callback.activity.listeningSeekBar.setProgress(0);
        callback.activity.listeningTimeText.setText("00:00");
        callback.activity.listeningPlayButton.setImageResource(R.drawable.listening_play2x);
        callback.activity.recordButton.setEnabled(true);
        callback.activity.firstLoad = true;
    }
}
