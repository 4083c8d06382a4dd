/*
 * After the play button's first layout, stores roundProgressBar's width in unitWidth and detaches
 * itself so this runs only once.
 */
package com.zalrilio.ieltsbox;

import android.view.ViewTreeObserver;

class WidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		final DetailsQuestionActivity activity;

		WidthLayoutListener(DetailsQuestionActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onGlobalLayout() {
			activity.playButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			activity.unitWidth = activity.roundProgressBar.getWidth();					
		}
	}
