package com.ixdelia.common;

/**
 * Constants are stored by name() as error codes, so renaming one changes those codes.
 */
public enum  CommonError {

	
	/**
	 * 网络错误
	 */
	NETWORK_ERROR,//网络错误
	/**
	 * 服务器请求错误
	 */
	REQUEST_ERROR,//服务器请求错误
	
	
	/**
	 * HttpAsyncTask sets this for both 401 and 500 responses.
	 */
	AUTH_ERROR;//无权限错误
}
