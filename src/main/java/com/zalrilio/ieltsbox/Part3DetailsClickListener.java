/*
 * Opens DetailsQuestionActivity for a tapped Part 3 list row and passes the full and untested
 * resid lists that Part3KeywordsCallback collected.
 */
package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class Part3DetailsClickListener implements android.widget.AdapterView.OnItemClickListener {
    final Part3Activity activity;

    Part3DetailsClickListener(Part3Activity part3activity) {
        activity = part3activity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent(activity, DetailsQuestionActivity.class);
        intent.putStringArrayListExtra("list_resid", activity.listResIds);
        intent.putStringArrayListExtra("list_untested_resid", activity.untestedResIds);
        // List positions start one past the data, as in Part1, so position 1 is sent as 0.
        intent.putExtra("position", i - 1);
        intent.putExtra("part3", true);
        activity.startActivity(intent);
    }
}
