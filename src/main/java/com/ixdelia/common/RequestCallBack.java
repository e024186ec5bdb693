/*
 * Callback hooks for a request's error, success and completion, each given the response.
 */
package com.ixdelia.common;

public interface RequestCallBack<T> {
	void onError(RequestResopnse<T> response);
	void onScuess(RequestResopnse<T> response);
	void onComplete(RequestResopnse<T> response);
}
