package com.ixdelia.util;

import android.content.Context;

/**
 * Same helpers as com.ixdelia.alex.utils.DensityUtil (dip2px is inherited from it); screenWidth
 * is the name SPAdapter uses for its getScreenWidth.
 */
public class DensityUtil extends com.ixdelia.alex.utils.DensityUtil {

	public static int screenWidth(Context context) {
		return getScreenWidth(context);
	}
}
