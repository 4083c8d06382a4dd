// Stand-in: xUtils' HttpUtils (com.lidroid.xutils), which sends a form or multipart POST. xUtils is
// not served: it hands on to android-async-http's AsyncHttpClient and calls the app's callback
// (com.lidroid.xutils.c.a.d) on the main thread: a(info) with the body as text on success,
// a(error, message) on failure.
package com.lidroid.xutils;

import android.os.Looper;

import com.lidroid.xutils.b.b;
import com.lidroid.xutils.c.a.d;
import com.lidroid.xutils.c.h;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.nio.charset.Charset;

public class HttpUtils {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	// POST is the only method there is
	public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			final d callback) {
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler(Looper.getMainLooper()) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				h info = new h();
				info.a = body == null ? null : new String(body, Charset.forName("UTF-8"));
				callback.a(info);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				callback.a(new b(error), error.getMessage());
			}
		};
		if (params.getUnreadable() != null) {
			handler.sendFailureMessage(0, null, null, params.getUnreadable());
			return;
		}
		client.post(url, params, handler);
	}
}
