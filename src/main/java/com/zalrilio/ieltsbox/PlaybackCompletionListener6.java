/*
 * When the MediaPlayer reaches the end of its media, the activity's stopPlayback is called to
 * handle it.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class PlaybackCompletionListener6 implements MediaPlayer.OnCompletionListener
{
  final PublishTopicActivity activity;
  PlaybackCompletionListener6(PublishTopicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer)
  {
    this.activity.stopPlayback();
  }
}
