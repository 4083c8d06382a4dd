/*
 * Load-more click handler attached by RecordInfoCallback: it increments the activity's page
 * string, for example "1" to "2", then calls reloadRecordInfo to fetch that page.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

class RecordInfoLoadMoreListener implements View.OnClickListener {
    final RecordInfoCallback callback;
    
    RecordInfoLoadMoreListener(final RecordInfoCallback recordInfoCallback) {
        this.callback = recordInfoCallback;
    }
    
    @Override
    public void onClick(final View v) {
        final RecordofAnswerActivity activity = this.callback.activity;
        activity.page = String.valueOf(Integer.parseInt(activity.page) + 1);
        this.callback.activity.reloadRecordInfo();
    }
}
