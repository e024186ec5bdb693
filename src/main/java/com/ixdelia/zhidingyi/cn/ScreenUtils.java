package com.ixdelia.zhidingyi.cn;

import android.content.Context;

import com.ixdelia.alex.utils.DensityUtil;

/**
 * Screen width in pixels, taken from DensityUtil.
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return DensityUtil.getScreenWidth(context);
	}
}
