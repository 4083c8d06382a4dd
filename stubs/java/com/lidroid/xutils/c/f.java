// Stand-in: xUtils' RequestParams under its obfuscated name com.lidroid.xutils.c.f. It hands on to
// com.lidroid.xutils.http.RequestParams: a(name, value) and a(name, file) = addBodyParameter.
package com.lidroid.xutils.c;

import com.lidroid.xutils.http.RequestParams;

import java.io.File;

public class f extends RequestParams {

	public void a(String name, String value) {
		addBodyParameter(name, value);
	}

	public void a(String name, File file) {
		addBodyParameter(name, file);
	}
}
