/*
 * Opens DetailsQuestionActivity for a tapped row. It passes an empty keyword, the activity's
 * resource-id and untested-id lists, the row index, and the part3 flag read from this activity's
 * own launching intent (false if absent).
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class QuestionItemClickListener
  implements AdapterView.OnItemClickListener
{
  final QuestionListActivity activity;
  QuestionItemClickListener(QuestionListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Intent intent = new Intent(this.activity, DetailsQuestionActivity.class);
    intent.putExtra("keyword", "");
    intent.putStringArrayListExtra("list_resid", this.activity.listResIds);
    intent.putStringArrayListExtra("list_untested_resid", this.activity.untestedResIds);
    // Subtracts one from the adapter position: a tap at position 1 sends index 0, and one at
    // position 0 sends -1.
    intent.putExtra("position", position - 1);
    intent.putExtra("part3", this.activity.getIntent().getBooleanExtra("part3", false));
    this.activity.startActivity(intent);
  }
}
