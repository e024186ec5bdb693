// Stand-in for xUtils 2's DbException: a small replacement written for this app. Wraps SQLite failures.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
