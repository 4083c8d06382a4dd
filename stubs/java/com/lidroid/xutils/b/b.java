// Stand-in: xUtils' HttpException under its obfuscated name com.lidroid.xutils.b.b: why a
// com.lidroid.xutils.HttpUtils request failed.
package com.lidroid.xutils.b;

public class b extends Exception {

	public b(Throwable cause) {
		super(cause);
	}
}
