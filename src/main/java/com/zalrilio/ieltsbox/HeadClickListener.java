/*
 * Click handler that opens the profile screen of the user behind a list item. It reads
 * userinfo.mid from the item's JSON tag, calls PlaybackHelper.stopPlayback on playIcon, then
 * starts TutorinfoActivity with that mid.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import com.zalrilio.ielts.tools.PlaybackHelper;

import org.json.JSONException;
import org.json.JSONObject;

class HeadClickListener
  implements View.OnClickListener
{
  final OpenRecords records;

  HeadClickListener(OpenRecords records)
  {
    this.records = records;
  }

  @Override
  public void onClick(View view)
  {
    JSONObject tag = (JSONObject)view.getTag();
    try
    {
      // If userinfo or mid is missing, a JSONException is thrown, caught below and logged, and
      // nothing opens.
      String mid = tag.getJSONObject("userinfo").getString("mid");
      Intent intent = new Intent(this.records.getApplication(), TutorinfoActivity.class);
      intent.putExtra("showmid", mid);
      // This runs before startActivity, so the helper is called only once the mid has been read.
      PlaybackHelper.stopPlayback(this.records.playIcon);
      this.records.startActivity(intent);
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
