/*
 * Requests the next lecture page for TutorinfoActivity. The page number is raised before
 * loadLectures is called, so the new value is already in place when that call runs.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

class LoadMoreLecturesListener implements View.OnClickListener{

	final TutorLecturesCallback parent;
	
	LoadMoreLecturesListener(TutorLecturesCallback parent){
		this.parent=parent;
	}
	
	@Override
	public void onClick(View view) {
        // Uses the same string increment as comments, so "1" becomes "2".
        parent.activity.pageNumber = String.valueOf(Integer.parseInt(parent.activity.pageNumber) + 1);
        parent.activity.loadLectures();
	}

}
