/*
 * Opens TutorinfoActivity for the user behind a tapped view. The view's tag must be a JSONObject
 * holding userinfo.mid, which is sent as the showmid extra after the current playback is stopped.
 * If those keys are missing, the exception is printed and nothing opens.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import com.zalrilio.ielts.tools.PlaybackHelper;

import org.json.JSONException;
import org.json.JSONObject;

class TutorInfoClickListener2 implements View.OnClickListener
{
  final Question_MytestedActivity activity;
  TutorInfoClickListener2(Question_MytestedActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    JSONObject tag = (JSONObject)view.getTag();
    try
    {
      String mid = tag.getJSONObject("userinfo").getString("mid");
      Intent intent = new Intent(this.activity.getApplication(), TutorinfoActivity.class);
      intent.putExtra("showmid", mid);
      PlaybackHelper.stopPlayback(this.activity.currentPlayIcon);
      this.activity.startActivity(intent);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
