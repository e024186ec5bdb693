// Stand-in for xUtils 2's LogUtils: a small replacement written for this app. Logs under the
// caller's class name.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void v(String content) {
		Log.v(tag(), content);
	}

	public static void d(String content) {
		Log.d(tag(), content);
	}

	private static String tag() {
		String name = new Throwable().getStackTrace()[2].getClassName();
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
