/*
 * Click listener that hides UserinfoActivity's last-score entry layout and leaves the field's text
 * as it is.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

class HideViewListener implements View.OnClickListener{

	final UserinfoActivity activity;

	HideViewListener(UserinfoActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.lastScoreWriteLayout.setVisibility(View.GONE);	
	}

}
