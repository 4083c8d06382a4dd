/*
 * When the recorded answer finishes playing, releases the player, stops playTicker and zeroes
 * elapsedSeconds, then restores the play and record buttons and enables saving unless the answer
 * is already saved.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class OfflinePlaybackCompletion
  implements MediaPlayer.OnCompletionListener
{
  final OfflineTestActivity activity;

  OfflinePlaybackCompletion(OfflineTestActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCompletion(MediaPlayer player)
  {
    player.release();
    this.activity.playPlayer = null;
    // Removing playTicker stops the per-second count, so the next playback counts from 0.
    this.activity.uiHandler.removeCallbacks(this.activity.playTicker);
    this.activity.elapsedSeconds = 0;
    this.activity.playButton.setImageResource(R.drawable.play_black2x);
    this.activity.recordButton.setImageResource(R.drawable.record2x);
    this.activity.recordButton.setEnabled(true);
    // An answer that is already saved keeps the save button grey and disabled, so it is not saved
    // again.
    if (this.activity.saved)
    {
      this.activity.saveButton.setImageResource(R.drawable.save_gray2x);
      this.activity.saveButton.setEnabled(false);
      return;
    }
    this.activity.saveButton.setImageResource(R.drawable.save_black2x);
    this.activity.saveButton.setEnabled(true);
  }
}
