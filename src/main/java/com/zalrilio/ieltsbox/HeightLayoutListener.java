/*
 * Stores bottomLayout's height in layoutHeight after its first layout, then detaches itself so
 * later layouts do not overwrite it.
 */
package com.zalrilio.ieltsbox;

import android.view.ViewTreeObserver;

class HeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final DetailsQuestionActivity activity;

	HeightLayoutListener(DetailsQuestionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGlobalLayout() {
		activity.bottomLayout.getViewTreeObserver().removeGlobalOnLayoutListener(
				this);
		activity.layoutHeight = activity.bottomLayout.getHeight();
	}
}
