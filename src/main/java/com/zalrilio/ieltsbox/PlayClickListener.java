/*
 * Play handler for the record list. Users whose mid is not "0" always play. Guests are counted
 * through MyApplication's score and, once the count reaches five, are sent to LoginActivity
 * instead.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import com.zalrilio.ielts.tools.PlaybackHelper;

class PlayClickListener
  implements View.OnClickListener
{
  final OpenRecords records;

  PlayClickListener(OpenRecords records)
  {
    this.records = records;
  }

  @Override
  public void onClick(View view)
  {
    if (this.records.getMid().equals("0"))
    {
      // The guest play count is kept on the MyApplication object through getScore/setScore, so it
      // is shared by every screen in this process.
      int playCount = ((MyApplication)this.records.getApplication()).getScore();
      // without login only five plays are allowed, then the login screen opens
      if (playCount < 5)
      {
        // Counts 0 to 4 play. The fifth play raises the count to 5, and every tap after that goes
        // to login.
        this.records.playRecord(view);
        ((MyApplication)this.records.getApplication()).setScore(playCount + 1);
      }
      else
      {
        // The helper is called with playIcon before LoginActivity starts.
        PlaybackHelper.stopPlayback(this.records.playIcon);
        Intent intent = new Intent(this.records.getApplication(), LoginActivity.class);
        this.records.startActivity(intent);
      }
    }
    else
    {
      this.records.playRecord(view);
    }
  }
}
