// Stand-in: xUtils' HttpRequest (com.lidroid.xutils.http.client), for its HttpMethod, the method
// of a com.lidroid.xutils.HttpUtils request. xUtils is not served; only POST is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
