package com.ixdelia.activity.my.utils;

import com.ixdelia.zhidingyi.cn.FilePathUtil;

public class ImageUtil {

	/**
	 * Folder of the JPEG copies the share upload sends (written by GridAdapter.update), with a
	 * trailing "/".
	 */
	public static final String SDPATH = FilePathUtil.SHARE_PICUTRES;

	/**
	 * Name of the file the camera writes, e.g. "IMG_1490000000000.jpg".
	 */
	public static String getTempFileName() {
		return "IMG_" + System.currentTimeMillis() + ".jpg";
	}
}
