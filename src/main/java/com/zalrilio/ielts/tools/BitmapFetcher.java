/*
 * Fetches an image over HTTP with 10-second connect and read timeouts and decodes it in one
 * blocking call on the calling thread.
 */
package com.zalrilio.ielts.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads and decodes an image; null when the URL can't be read or decoded.
 */
class BitmapFetcher {

	static Bitmap fetchBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			// The inner finally closes the stream whether or not decoding succeeds.
			try {
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is released on every path, success or failure.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
