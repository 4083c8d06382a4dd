package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.widget.ImageView;

/**
 * Resets the clicked icon when the answer audio ends and drops tempPlayer, so the next tap plays anew.
 */
class PlayIconResetListener
  implements MediaPlayer.OnCompletionListener
{
  final QuestionPlayClickListener listener;
  private final ImageView icon;

  PlayIconResetListener(QuestionPlayClickListener listener, ImageView icon)
  {
    this.listener = listener;
    this.icon = icon;
  }

  @Override
  public void onCompletion(MediaPlayer player)
  {
    this.icon.setImageResource(R.drawable.playing2x);
    player.release();
    this.listener.activity.tempPlayer = null;
  }
}
