// Stand-in: xUtils' RequestCallBack under its obfuscated name com.lidroid.xutils.c.a.d, the app's
// callback of a com.lidroid.xutils.HttpUtils request, called on the main thread: a(info) on
// success, a(error, message) on failure.
package com.lidroid.xutils.c.a;

import com.lidroid.xutils.b.b;
import com.lidroid.xutils.c.h;

public abstract class d {

	public abstract void a(h info);

	public abstract void a(b error, String message);
}
