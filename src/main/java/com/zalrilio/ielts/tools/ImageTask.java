/*
 * Holds one image request's url, fetched bitmap and callback; two tasks are equal when their urls
 * are equal.
 */
package com.zalrilio.ielts.tools;

import android.graphics.Bitmap;

class ImageTask {
	String url;
	Bitmap bitmap;
	OnBitmapLoadedListener callback;
	final ImageLoader loader;
	
	ImageTask(ImageLoader loader)
	{
		this.loader = loader;
	}
	
	@Override
	public boolean equals(Object obj) {
		// 比较 url 就 ok 了
		return ((ImageTask)obj).url.equals(url);
	}
}
