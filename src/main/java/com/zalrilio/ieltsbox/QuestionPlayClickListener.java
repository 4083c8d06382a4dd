/*
 * Tap toggle for answer audio. A null tempPlayer means start, a playing player means stop and
 * release, and any other state only resets the icon. The loading dialog is shown at the start of
 * each tap and dismissed near the end. A new completion listener is then attached to whatever
 * player is left.
 */
package com.zalrilio.ieltsbox;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zalrilio.ielts.bean.Record;

import java.io.IOException;

/**
 * Plays the answer audio of the Record in the clicked view's tag. It toggles one tempPlayer
 * shared by the whole activity.
 */
class QuestionPlayClickListener
  implements View.OnClickListener
{
  final OfflineTestActivity activity;

  QuestionPlayClickListener(OfflineTestActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.showLoadingDialog();
    Record record = (Record)view.getTag();
    // The Record's getAnswer value is used directly as the media URL for setDataSource.
    String url = record.getAnswer();
    // The clicked view must be an ImageView, because its image shows the play or stop state.
    ImageView icon = (ImageView)view;
    Log.i("mp3url", url);
    if (this.activity.tempPlayer == null)
    {
      this.activity.tempPlayer = new MediaPlayer();
      icon.setImageResource(R.drawable.stop2x);
      this.activity.showToast("正在缓冲...");
      // prepare() blocks until the URL is buffered. Failures are only logged, and start() is
      // then skipped.
      try
      {
        this.activity.tempPlayer.setDataSource(url);
        // A failing setDataSource or prepare skips start(), but the new player stays in
        // tempPlayer.
        this.activity.tempPlayer.prepare();
        this.activity.tempPlayer.start();
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
      }
      catch (SecurityException e)
      {
        e.printStackTrace();
      }
      catch (IllegalStateException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    else if (this.activity.tempPlayer.isPlaying())
    {
      // Stopping also releases and nulls the player, so the next tap creates a new one.
      this.activity.tempPlayer.stop();
      this.activity.tempPlayer.release();
      this.activity.tempPlayer = null;
      icon.setImageResource(R.drawable.playing2x);
    }
    else
    {
      // A player that exists but is not playing is kept. Only the icon changes.
      icon.setImageResource(R.drawable.playing2x);
    }
    this.activity.dismissLoadingDialog();
    // Each tap that leaves a player attaches a new listener tied to this tap's icon.
    if (this.activity.tempPlayer != null)
      this.activity.tempPlayer.setOnCompletionListener(new PlayIconResetListener(this, icon));
  }
}
