/*
 * Caches bitmaps by string key in least-recently-used order, and charges each entry its byte count
 * in kilobytes against maxSize.
 */
package com.zalrilio.ieltsbox;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapCache extends LruCache<String, Bitmap> {
	final BaseActivity activity;
	BitmapCache(BaseActivity activity, int maxSize)
	{
		super(maxSize);
		this.activity = activity;
	}

	protected int getBitmapSizeKb(String key, Bitmap bitmap)
	{
		// This rounds down, so a 3,000-byte bitmap counts as 2 and one under 1,024 bytes counts as
		// 0.
		return bitmap.getByteCount() / 1024;
	}

	// cache size is measured in kilobytes
	@Override
	protected int sizeOf(String key, Bitmap bitmap)
	{
		return getBitmapSizeKb(key, bitmap);
	}
}
