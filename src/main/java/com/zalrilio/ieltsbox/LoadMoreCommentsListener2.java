/*
 * Moves TutorinfoActivity to the next comment page and requests it. pageNumber is a decimal
 * string, so "3" becomes "4" before loadComments is called.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

class LoadMoreCommentsListener2 implements View.OnClickListener{

	final TutorCommentsCallback parent;
	
	LoadMoreCommentsListener2(TutorCommentsCallback parent){
		this.parent=parent;
	}
	
	@Override
	public void onClick(View view) {
        parent.activity.pageNumber = String.valueOf(Integer.parseInt(parent.activity.pageNumber) + 1);
        parent.activity.loadComments();
	}

}
