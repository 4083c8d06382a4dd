/*
 * Callback receiving a loaded bitmap together with the url it came from.
 */
package com.zalrilio.ielts.tools;

import android.graphics.Bitmap;

public interface OnBitmapLoadedListener {
	public void onBitmapLoaded(String url, Bitmap bitmap);
}
