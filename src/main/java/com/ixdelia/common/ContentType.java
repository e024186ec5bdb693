/*
 * Tags whether a request body is sent plainly or as a multipart form.
 */
package com.ixdelia.common;

/***
 * 发送的数据的格式类型
 */
public enum ContentType {

	
	NORMAL,
	/**
	 * 多表单格式
	 */
	MULTI_FORM,
}
