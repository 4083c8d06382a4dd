/*
 * Click listener that hides UserinfoActivity's target-score entry layout without saving anything
 * typed into it.
 */
package com.zalrilio.ieltsbox;

import android.view.View;

	class HideScoreViewListener implements View.OnClickListener{

		final UserinfoActivity activity;
		
		HideScoreViewListener(UserinfoActivity activity){
			this.activity=activity;
		}
		
		@Override
		public void onClick(View view) {
			 activity.nextScoreWriteLayout.setVisibility(View.GONE);	
		}
}
