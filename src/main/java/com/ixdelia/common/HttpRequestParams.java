/*
 * Plain holder for one HTTP request that HttpRequestHelper turns into a GET or a POST. It holds
 * the url, the parameter map and the method.
 */
package com.ixdelia.common;

import java.util.Map;

/**
 * One request: the address, its parameters and the method.
 */
public class HttpRequestParams {

	private String url;
	/**
	 * HttpRequestHelper iterates this map for both GET and POST, so it must be set before a
	 * request is built; entries with null values are left out.
	 */
	private Map<String, Object> params;
	private HttpMethod method;
	private boolean isMockDatas = false;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public HttpMethod getMethod() {
		return method;
	}

	public void setMethod(HttpMethod method) {
		this.method = method;
	}

	public boolean isMockDatas() {
		return isMockDatas;
	}
}
