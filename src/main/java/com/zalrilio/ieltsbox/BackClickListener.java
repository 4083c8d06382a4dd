/*
 * Closes the lectures screen when the view with id title_leftback is clicked; clicks on any other
 * view are ignored.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	
	   final LecturesActivity activity;
	
	  BackClickListener(LecturesActivity activity){
		   this.activity=activity;
	   }

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftback:
			activity.finish();
			break;

		default:
			break;
		}		
	}

}
