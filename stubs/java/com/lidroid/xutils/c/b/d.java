// Stand-in: xUtils' HttpMethod under its obfuscated name com.lidroid.xutils.c.b.d. An enum can't be
// extended: com.lidroid.xutils.a_2 hands it on to com.lidroid.xutils.http.client.HttpRequest's by
// name. Only POST is used.
package com.lidroid.xutils.c.b;

public enum d {
	POST
}
