/*
 * Advances NewShareRecordActivity's page string by one, for example "2" to "3", then calls
 * loadRecords to fetch that page.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

class ShareRecordLoadMoreClickListener implements View.OnClickListener {
    final ShareRecordResponseCallback parent;

    ShareRecordLoadMoreClickListener(ShareRecordResponseCallback shareRecordResponseCallback) {
        this.parent = shareRecordResponseCallback;
    }

    @Override
    public void onClick(View view) {

        parent.activity.page = String.valueOf(1 + Integer.parseInt(parent.activity.page));
        parent.activity.loadRecords();
    }
}
