// Stand-in: xUtils' ResponseInfo under its obfuscated name com.lidroid.xutils.c.h: the reply to a
// com.lidroid.xutils.HttpUtils request; a is its body, as text.
package com.lidroid.xutils.c;

public class h {

	public Object a;
}
