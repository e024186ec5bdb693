/*
 * Holds the server base URL, which the app.server system property can override, the share upload
 * path and the SMS content URI.
 */
package com.ixdelia;

import android.net.Uri;

public class Constants {
	/**
	 * 网络请求地址
	 */
	public static final String BASE_URL = System.getProperty("app.server", "http://203.0.113.10:8080");
	
	/*
	 * 上传图像分享
	 */
	public static final String UPIMAGE = "/m/goToShare.action";

	/**
	 * Uri for inbox sms.
	 */
	private static final Uri SMS_INBOX = Uri.parse("content://sms/");

	public static Uri getSmsInbox() {
		return SMS_INBOX;
	}

}
