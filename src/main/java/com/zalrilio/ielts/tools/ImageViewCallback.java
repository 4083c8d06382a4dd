/*
 * Puts a loaded bitmap into an ImageView, using the view's tag to spot a view reused for another
 * url.
 */
package com.zalrilio.ielts.tools;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageViewCallback implements OnBitmapLoadedListener{
	
	final ImageLoader loader;
	private final int placeholderResId;
    private final ImageView imageView;
	
	ImageViewCallback(ImageLoader loader, ImageView imageView, int placeholderResId)
	{
		this.loader = loader;
		this.imageView = imageView;
		this.placeholderResId = placeholderResId;
	}
	
	@Override
	public void onBitmapLoaded(String url, Bitmap bitmap) {
		// A tag that no longer equals this url gets the placeholder instead of the stale bitmap.
		if (url.equals(imageView.getTag().toString())) {
            imageView.setImageBitmap(bitmap);
        } else {
        	imageView.setImageResource(placeholderResId);
        }
	}
}
