// Stand-in: xUtils' RequestParams (com.lidroid.xutils.http), the body of a POST. xUtils is not
// served: it hands on to android-async-http's RequestParams, which makes the body multipart when
// it holds a file. A file that can't be read is kept and fails the request when it is sent, as in
// xUtils.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileNotFoundException;

public class RequestParams extends com.loopj.android.http.RequestParams {

	private FileNotFoundException unreadable;

	public void addBodyParameter(String name, String value) {
		put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		try {
			put(name, file);
		} catch (FileNotFoundException e) {
			unreadable = e;
		}
	}

	// for HttpUtils: why the request can't be sent, or null
	public FileNotFoundException getUnreadable() {
		return unreadable;
	}
}
