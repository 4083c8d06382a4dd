/*
 * Closes the ideas screen on any click, whatever view was clicked.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	   final IdeasActivity activity;
	
	   FinishClickListener(IdeasActivity activity){
		   this.activity=activity;
	   }
	
	public void onClick(View arg0) {
		activity.finish();
	}

}
