/*
 * Plays the tapped item's audio. When getMid returns "0", each play is counted in the
 * application's score. Once the score reaches 5, a tap stops the current playback icon and opens
 * LoginActivity instead of playing.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import com.zalrilio.ielts.tools.PlaybackHelper;

class QuestionStartClickListener
  implements View.OnClickListener
{
  final Question_MytestedActivity activity;
  QuestionStartClickListener(Question_MytestedActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // guests (mid "0") get a limited number of tries before being sent to login
    if (this.activity.getMid().equals("0"))
    {
      int i = ((MyApplication)this.activity.getApplication()).getScore();
      // Scores 0 to 4 play and add one, so starting from a score of 0, five taps play and the
      // sixth opens login.
      if (i < 5)
      {
        this.activity.playAudio(view);
        ((MyApplication)this.activity.getApplication()).setScore(i + 1);
        return;
      }
      PlaybackHelper.stopPlayback(this.activity.currentPlayIcon);
      Intent intent = new Intent(this.activity.getApplication(), LoginActivity.class);
      this.activity.startActivity(intent);
      return;
    }
    this.activity.playAudio(view);
  }
}
