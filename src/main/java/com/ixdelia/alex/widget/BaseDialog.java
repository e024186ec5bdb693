package com.ixdelia.alex.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.example.yiyuandalegou.R;

/**
 * Dialog showing the given layout in the given theme. With loading_dialog_layout, setTitle
 * writes the loading text.
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int themeRes, int layoutRes) {
		super(context, themeRes);
		setContentView(layoutRes);
	}

	public void setTitle(String title) {
		((TextView) findViewById(R.id.tv_dialog_text)).setText(title);
	}
}
