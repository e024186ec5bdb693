package com.ixdelia.alex.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 现在存放一部分无法归类的方法
 *
 */
public class AlexUtils {

	
	/**
	 * Shows content as a short toast, since 0 equals Toast.LENGTH_SHORT.
	 */
	public static void T(Context context, String content){
		Toast.makeText(context, content,0).show();
	}
}
