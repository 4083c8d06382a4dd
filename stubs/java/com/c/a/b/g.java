// Adapter: universal-image-loader's ImageLoader under its obfuscated name com.c.a.b.g.
// It hands on to the served library (com.nostra13.universalimageloader): a() = getInstance,
// a(config) = init, a(url, imageView, options) = displayImage.
package com.c.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class g extends ImageLoader {

	private static volatile g instance;

	public static g a() {
		if (instance == null) {
			synchronized (g.class) {
				if (instance == null) {
					instance = new g();
				}
			}
		}
		return instance;
	}

	public void a(ImageLoaderConfiguration configuration) {
		init(configuration);
	}

	// null options: the configuration's defaults
	public void a(String url, ImageView imageView, d_2 options) {
		displayImage(url, imageView, options == null ? null : options.options);
	}
}
