package com.ixdelia.common;

/**
 * What one HttpAsyncTask hands back: the caller's what, the converted result or an error code
 * (a CommonError name).
 */
public class RequestResopnse<T> {

	private int what;
	private T results;
	private String source;
	private String errorCode;
	private String errorMsg;

	public int getWhat() {
		return what;
	}

	public void setWhat(int what) {
		this.what = what;
	}

	public T getResults() {
		return results;
	}

	public void setResults(T results) {
		this.results = results;
	}

	/**
	 * The raw reply body.
	 */
	public void setSource(String source) {
		this.source = source;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public boolean isError() {
		return errorCode != null;
	}
}
