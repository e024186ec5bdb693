package com.ixdelia.zhidingyi.cn;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Text alert: setTitle (inherited), then setMessage, which shows the dialog. The caller never
 * calls show(), and the message must be set before showing or AlertDialog leaves it out.
 */
public class MyTextAlertDialog extends AlertDialog {

	public MyTextAlertDialog(Context context) {
		super(context);
	}

	public void setMessage(String message) {
		super.setMessage(message);
		show();
	}
}
