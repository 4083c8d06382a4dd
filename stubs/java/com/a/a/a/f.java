// Adapter: the app's string response handler, android-async-http's TextHttpResponseHandler under
// its obfuscated name com.a.a.a.f: a(String) gets the body on success, a(Throwable) the failure,
// d() runs when the request ends either way.
package com.a.a.a;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class f extends TextHttpResponseHandler {

	public void a(String body) {
	}

	public void a(Throwable error) {
	}

	public void d() {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String body) {
		a(body);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
		a(error);
	}

	@Override
	public void onFinish() {
		d();
	}
}
