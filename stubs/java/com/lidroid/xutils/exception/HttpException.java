// Stand-in for xUtils 2's HttpException: a small replacement written for this app. A failed request:
// an I/O error, or a status of 300 or more.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
