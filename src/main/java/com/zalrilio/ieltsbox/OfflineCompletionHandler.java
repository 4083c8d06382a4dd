/*
 * Completion listener that passes the end of playback to the activity's stopPlayback, so cleanup
 * happens in one place.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;

class OfflineCompletionHandler
  implements MediaPlayer.OnCompletionListener
{
  final OfflineTestActivity activity;

  OfflineCompletionHandler(OfflineTestActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCompletion(MediaPlayer player)
  {
    this.activity.stopPlayback();
  }
}
