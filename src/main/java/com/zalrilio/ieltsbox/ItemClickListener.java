/*
 * Click handler for a record row: it calls records.stopPlayback, reads recordid from the row's
 * JSON tag and opens RecordofAnswerActivity with that id.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class ItemClickListener
  implements View.OnClickListener
{
  final OpenRecords records;

  ItemClickListener(OpenRecords records)
  {
    this.records = records;
  }

  @Override
  public void onClick(View view)
  {
    this.records.stopPlayback();
    JSONObject tag = (JSONObject)view.getTag();
    try
    {
      // If recordid is missing, the JSONException is only logged and nothing opens, although
      // stopPlayback has already run.
      String recordId = tag.getString("recordid");
      Intent intent = new Intent(this.records, RecordofAnswerActivity.class);
      intent.putExtra("recordid", recordId);
      this.records.startActivity(intent);
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
