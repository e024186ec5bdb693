/*
 * A mutable holder for an HTTP call's outcome: body or error text, message, status code (-1 until
 * set) and URL.
 */
package com.ixdelia;

import java.io.Serializable;

public class HttpStringResult implements Serializable {
	private static final long serialVersionUID = -3499016800119861019L;
	/**
	 * 字符串返回值
	 */
	public String result;
	/**
	 * 错误信息
	 */
	public String msg;
	/**
	 * 请求地址返回的状态码,200成功
	 */
	public int resCode = -1;
	/**
	 * 请求的地址
	 */
	public String url;

	/**
	 * Sets only msg and leaves result unchanged.
	 */
	public void setErrorMsg(String msg) {
		this.msg = msg;
	}
}
