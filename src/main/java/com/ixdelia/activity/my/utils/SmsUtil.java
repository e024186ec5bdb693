/*
 * Watches the SMS inbox for changes through one static SmsObserver, which is handed the shared
 * handler and the target EditText.
 */
package com.ixdelia.activity.my.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.ixdelia.Constants;
import com.ixdelia.activity.my.SmsObserver;

public class SmsUtil {
	
	private static SmsObserver smsObserver;
	public static Handler smsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	/**
	 * 开始监控短信变化
	 * @param context
	 * @param et
	 */
	public static void smsObserver(Context context, EditText et) {
		// Unregistering first means repeated calls through this class keep only one observer
		// registered.
		unregister(context);
		smsObserver = new SmsObserver(context, smsHandler, et);
		// Passing true makes changes under descendant URIs of the inbox notify the observer as
		// well.
		context.getContentResolver().registerContentObserver(
				Constants.getSmsInbox(), true, smsObserver);
	}
	
	/**
	 * 取消短信监控
	 * @param context
	 */
	public static void unregister(Context context) {
		if(smsObserver!=null){
			context.getContentResolver().unregisterContentObserver(smsObserver);
		}
	} 


}
