// Stand-in: xUtils' HttpUtils under its obfuscated name com.lidroid.xutils.a_2. It hands on to
// com.lidroid.xutils.HttpUtils: a(method, url, params, callback) = send.
package com.lidroid.xutils;

import com.lidroid.xutils.c.a.d;
import com.lidroid.xutils.c.f;
import com.lidroid.xutils.http.client.HttpRequest;

public class a_2 extends HttpUtils {

	public void a(com.lidroid.xutils.c.b.d method, String url, f params, d callback) {
		send(HttpRequest.HttpMethod.valueOf(method.name()), url, params, callback);
	}
}
