// Adapter: the app calls android-async-http's RequestParams under its obfuscated name com.a.a.a.k.
// It hands on to the served library (com.loopj.android:android-async-http).
package com.a.a.a;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class k extends RequestParams {

	public void a(String key, String value) {
		put(key, value);
	}

	// a number, sent as its text
	public void a(String key, Object value) {
		put(key, value);
	}

	public void a(String key, File file) throws FileNotFoundException {
		put(key, file);
	}
}
