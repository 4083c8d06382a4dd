/*
 * When the shared record's audio ends, releases the player, nulls the activity's player so the
 * next tap builds a new one, and restores the play icon.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class NewShareRecordPlayCompletion
  implements MediaPlayer.OnCompletionListener
{
  final NewShareRecordPlayCallback callback;

  NewShareRecordPlayCompletion(NewShareRecordPlayCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void onCompletion(MediaPlayer player)
  {
    player.release();
    this.callback.shareActivity.player = null;
    this.callback.shareActivity.playIcon.setImageResource(R.drawable.playing2x);
  }
}
