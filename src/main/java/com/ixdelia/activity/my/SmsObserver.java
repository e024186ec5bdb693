package com.ixdelia.activity.my;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.widget.EditText;

import com.ixdelia.Constants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * On any change in the SMS store, fills the verification code (4 to 6 digits) of the newest
 * received message into the EditText. Needs READ_SMS.
 */
public class SmsObserver extends ContentObserver {
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");
	private Context context;
	private EditText et;

	public SmsObserver(Context context, Handler handler, EditText et) {
		super(handler);
		this.context = context;
		this.et = et;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// type 1 = 收件箱
		Cursor cursor = context.getContentResolver().query(Constants.getSmsInbox(),
				new String[]{"body"}, "type = ?", new String[]{"1"}, "date desc");
		if (cursor == null) {
			return;
		}
		try {
			if (cursor.moveToFirst()) {
				Matcher m = CODE.matcher(cursor.getString(0));
				if (m.find()) {
					et.setText(m.group());
				}
			}
		} finally {
			cursor.close();
		}
	}
}
