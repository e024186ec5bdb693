package com.ixdelia.activity.my.utils;

import com.ixdelia.common.HttpRequestHelper;
import com.ixdelia.common.ResultItem;

import java.io.File;

public class BeanUtils {

	/**
	 * Same as HttpRequestHelper.processJson: malformed text throws.
	 */
	public static ResultItem getResultItemByJson(String json) {
		return HttpRequestHelper.processJson(json);
	}

	/**
	 * Creates the directory, with its parents, when it is not there yet.
	 */
	public static void checkFileExist(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
}
