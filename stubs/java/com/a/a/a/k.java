// Adapter: the app calls android-async-http's RequestParams under its obfuscated name com.a.a.a.k.
// It hands on to the served library (com.loopj.android:android-async-http).
package com.a.a.a;

import com.loopj.android.http.RequestParams;

public class k extends RequestParams {

	public void a(String key, String value) {
		put(key, value);
	}
}
