/*
 * Click handler for a recommended record: it calls PlaybackHelper.stopPlayback on playIcon, stores
 * the tapped recordid in playingRecordId and opens RecordofAnswerActivity for it.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import com.zalrilio.ielts.tools.PlaybackHelper;

import org.json.JSONException;
import org.json.JSONObject;

class RecommendItemClickListener
  implements View.OnClickListener
{
  final OpenRecords records;

  RecommendItemClickListener(OpenRecords records)
  {
    this.records = records;
  }

  @Override
  public void onClick(View view)
  {
    PlaybackHelper.stopPlayback(this.records.playIcon);
    JSONObject tag = (JSONObject)view.getTag();
    try
    {
      // If recordid is missing, JSONException is thrown before the assignment, so playingRecordId
      // keeps its old value and nothing opens.
      this.records.playingRecordId = tag.getString("recordid");
      Intent intent = new Intent(this.records, RecordofAnswerActivity.class);
      intent.putExtra("recordid", this.records.playingRecordId);
      this.records.startActivity(intent);
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
