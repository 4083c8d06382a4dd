package com.zalrilio.ieltsbox;

import android.view.View;
import android.view.View.OnClickListener;

class PageNextClickListener implements OnClickListener {
	
	final TutorInfoCallback activity;

	PageNextClickListener(TutorInfoCallback activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {	
		// pageNumber is kept as a string, e.g. "1" becomes "2".
		activity.activity.pageNumber = String.valueOf(Integer.parseInt(activity.activity.pageNumber) + 1);
		// Tag badges in tagsList are cleared before reloading. Record rows in listLayout are
		// kept.
		activity.activity.tagsList.removeAllViews();
		activity.activity.loadRecords();
	}

}
