package com.ixdelia.activity.my.utils;

import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.HttpRequestParams;

public class HttpUrlHelpter {

	/**
	 * The full GET address, built the same way as HttpRequestHelper.buildHttGet.
	 */
	public static String getUrl(HttpRequestParams params) {
		return HttpRequestHelper.buildHttGet(params).getURI().toString();
	}
}
