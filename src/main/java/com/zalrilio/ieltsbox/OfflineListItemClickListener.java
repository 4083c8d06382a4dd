package com.zalrilio.ieltsbox;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrilio.ielts.bean.Record;

/**
 * Opens OfflineTestActivity for the tapped offline question, passing its Record as the question
 * extra and waiting for a result with request code 1.
 */
class OfflineListItemClickListener implements AdapterView.OnItemClickListener {
    final MyOfflineActivity activity;

    OfflineListItemClickListener(MyOfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(activity, OfflineTestActivity.class);
        // 传递 item
        Record question = (Record) activity.displayedBankItems.get(position - 1);
        intent.putExtra("question", question);
        activity.startActivityForResult(intent, 1);
    }
}
