/*
 * Opens a screen for a tapped row of the difficult-questions list, choosing the target from the
 * activity's currentTab. Tab 1 opens QuestionListActivity for the tapped question type, and tab 2
 * opens DetailsQuestionActivity at the tapped item. Any other tab value does nothing.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DifficultQuestionItemClickListener implements AdapterView.OnItemClickListener {

    DifficultQuestionsActivity activity;
    /**
     * A single Intent is reused across taps, and each tab-1 tap overwrites the same extras before
     * starting.
     */
    Intent dIntent;

    DifficultQuestionItemClickListener(DifficultQuestionsActivity difficultQuestionsActivity) {
        this.activity = difficultQuestionsActivity;
        this.dIntent = new Intent();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // position - 1 skips the list header
        if (activity.currentTab == 1 ) {
            dIntent.setClass(activity, QuestionListActivity.class);
            dIntent.putExtra("title", "难题Part1");
            // The keyword passed on is the row's answerC, which TaskTypesResponseHandler fills
            // from the type's shortname field.
            dIntent.putExtra("keyword", activity.questionList.get(position - 1)
                    .getAnswerC());
            dIntent.putExtra("detail", "part1");
            dIntent.putExtra("part3", true);
            activity.startActivity(dIntent);
        }
        if (activity.currentTab == 2) {
            Intent i = new Intent(activity, DetailsQuestionActivity.class);
            i.putExtra("keyword", "");
            // Both id lists travel with the index so the details screen gets the whole set; for
            // example, a tap at adapter position 3 passes position 2.
            i.putStringArrayListExtra("list_resid", activity.listResIds);
            i.putStringArrayListExtra("list_untested_resid", activity.untestedResIds);
            i.putExtra("position", position - 1);
            activity.startActivity(i);
        }
    }

}
