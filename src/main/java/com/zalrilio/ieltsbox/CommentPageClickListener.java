/*
 * Handles a tap on the more text. It adds one to the activity's pageNumber string and reloads the
 * comment list, so for example "2" becomes "3" before loadCommentList runs.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

class CommentPageClickListener
    implements android.view.View.OnClickListener
{
    final CommentListCallback callback;

    CommentPageClickListener(CommentListCallback commentlistcallback)
    {
        super();
        callback = commentlistcallback;
    }

    @Override
    public void onClick(View view)
    {
        callback.activity.pageNumber = String.valueOf(1 + Integer.parseInt(callback.activity.pageNumber));
        callback.activity.loadCommentList();
    }
}
