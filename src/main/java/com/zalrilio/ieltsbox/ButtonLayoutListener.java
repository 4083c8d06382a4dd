/*
 * Stores roundProgressBar's measured width and height in screenWidth and screenHeight after its
 * first layout, so later popup and layout offsets can use them.
 */
package com.zalrilio.ieltsbox;

import android.util.Log;
import android.view.ViewTreeObserver;

class ButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		final DetailsQuestionActivity activity;

		ButtonLayoutListener(DetailsQuestionActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onGlobalLayout() {
			// The listener removes itself first so it runs only once; otherwise every later layout
			// would overwrite the sizes again.
			activity.roundProgressBar.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
			activity.screenWidth = activity.roundProgressBar.getWidth();
			activity.screenHeight = activity.roundProgressBar.getHeight();
			Log.i("hight", activity.recordButton.getHeight() + ","
					+ activity.recordButton.getWidth() + "");
		}
	}
