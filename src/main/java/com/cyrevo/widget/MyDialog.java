package com.cyrevo.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * Only a field type in BaseActivity; adds nothing to Dialog.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context);
	}
}
