package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;

import com.zalrilio.ielts.bean.Record;

/**
 * Starts OfflineTestActivity for the question Record tagged on the clicked view, with the
 * activity's currentItem as the task info.
 */
class OfflineTestStartClickListener implements View.OnClickListener {
    final MyOfflineActivity activity;

    OfflineTestStartClickListener(MyOfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Record question = (Record) v.getTag();
        Intent intent = new Intent(activity, OfflineTestActivity.class);
        intent.putExtra("question", question);
        // 传递 task 信息
        intent.putExtra("taskinfo", activity.currentItem);
        // Launched without a request code, so MyOfflineActivity gets no result back from this
        // screen.
        activity.startActivity(intent);

    }
}
