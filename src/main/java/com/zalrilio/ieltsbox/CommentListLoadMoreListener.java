/*
 * Load-more click handler used by CommentListCallback2: it advances the activity's page string by
 * one and asks the activity to reload.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

class CommentListLoadMoreListener implements View.OnClickListener {
    final CommentListCallback2 callback;
    
    CommentListLoadMoreListener(final CommentListCallback2 commentListCallback2) {
        this.callback = commentListCallback2;
    }
    
    @Override
    public void onClick(final View v) {
        final RecordofAnswerActivity activity = this.callback.activity;
        // Page is a decimal string, so "3" becomes "4" before the reload request.
        activity.page = String.valueOf(Integer.parseInt(activity.page) + 1);
        this.callback.activity.reloadRecordInfo();
    }
}
