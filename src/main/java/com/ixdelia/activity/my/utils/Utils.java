package com.ixdelia.activity.my.utils;

import android.os.SystemClock;

public class Utils {

	private static final long FAST_CLICK_GAP = 800;
	private static long lastClickTime = -FAST_CLICK_GAP;

	/**
	 * True for a tap less than 800 ms after the last accepted one, which the caller then drops.
	 * A clock that has not moved on since that tap does not count as fast.
	 */
	public static boolean isFastClick() {
		long time = SystemClock.uptimeMillis();
		long gap = time - lastClickTime;
		if (gap > 0 && gap < FAST_CLICK_GAP) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
