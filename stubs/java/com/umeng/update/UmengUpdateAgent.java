// Stand-in for the Umeng update service, written for this app: the installed version is always the current one.
package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

public class UmengUpdateAgent {

	/** Automatic check at start: no update, so nothing is shown. */
	public static void update(Context context) {
	}

	/** Check asked for by the user: answers that there is no update. */
	public static void forceUpdate(Context context) {
		Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
	}
}
