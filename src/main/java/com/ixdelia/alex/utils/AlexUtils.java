package com.ixdelia.alex.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 现在存放一部分无法归类的方法
 *
 */
public class AlexUtils {

	
	/**
	 * Shows content as a short toast.
	 */
	public static void T(Context context, String content){
		Toast.makeText(context, content,Toast.LENGTH_SHORT).show();
	}
}
