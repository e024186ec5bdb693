package com.cyrevo.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Only a field type in BaseActivity; adds nothing to Toast.
 */
public class MyToast extends Toast {

	public MyToast(Context context) {
		super(context);
	}
}
