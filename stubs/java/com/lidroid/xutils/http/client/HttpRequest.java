// Stand-in for xUtils 2's HttpRequest: a small replacement written for this app. Only the method enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
