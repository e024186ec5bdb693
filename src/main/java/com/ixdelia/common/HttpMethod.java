package com.ixdelia.common;

/**
 *http请求的方式
 * 保留一般的就可以
 */
public enum HttpMethod {
	/**
	 * post请求
	 */
	POST,
	/**
	 * 获取信息请求、
	 */
	GET;
}
