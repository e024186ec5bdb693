// Small replacement for the Tencent Open SDK's Util, written for this app: only the string test the app calls.
package com.tencent.open.utils;

public class Util {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
