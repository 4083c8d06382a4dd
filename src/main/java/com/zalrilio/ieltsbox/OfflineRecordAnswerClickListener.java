package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import com.zalrilio.ielts.bean.Record;

/**
 * Opens LocationRecordofAnswer for a recorded answer and expects a result under request code 4.
 */
class OfflineRecordAnswerClickListener implements View.OnClickListener {
    final MyOfflineActivity activity;

    OfflineRecordAnswerClickListener(MyOfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Record question = (Record) v.getTag();
        Intent intent = new Intent(activity, LocationRecordofAnswer.class);
        intent.putExtra("question", question);
        // The question Record comes from the clicked view's tag and the task Record from its
        // parent's tag, so both tags must be set.
        intent.putExtra("taskinfo", (Record) ((View) v.getParent()).getTag());
        activity.startActivityForResult(intent, 4);
    }
}
