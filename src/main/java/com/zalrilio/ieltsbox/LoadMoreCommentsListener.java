/*
 * Requests the next page of comments when the more link is tapped.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

class LoadMoreCommentsListener implements View.OnClickListener{

	final LectureInfoCallback parent;
	LoadMoreCommentsListener(LectureInfoCallback targetParent) {
		parent = targetParent;
	}

	public void onClick(View v) {
		//load more comments
				parent.activity.pageNumber = String.valueOf(Integer.parseInt(parent.activity.pageNumber) + 1);
				parent.activity.loadCommentList();
	}
}
