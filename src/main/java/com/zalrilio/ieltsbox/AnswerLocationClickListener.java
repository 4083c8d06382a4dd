/*
 * Click handler that opens a result-returning screen for the Record stored as the clicked view's
 * tag, sending it along with the activity's current question.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import com.zalrilio.ielts.bean.Record;

class AnswerLocationClickListener
  implements View.OnClickListener
{
  final OfflineTestActivity activity;

  AnswerLocationClickListener(OfflineTestActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // Opens LocationRecordofAnswer with the tagged Record and question. Request code 4 identifies
    // its result.
    Record record = (Record)view.getTag();
    // The view's tag must be a Record, or the cast above throws ClassCastException.
    Intent intent = new Intent(this.activity, LocationRecordofAnswer.class);
    // The key "question" holds the Record itself, while the activity's question goes under
    // "taskinfo".
    intent.putExtra("question", record);
    intent.putExtra("taskinfo", this.activity.question);
    this.activity.startActivityForResult(intent, 4);
  }
}
