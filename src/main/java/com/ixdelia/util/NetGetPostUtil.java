package com.ixdelia.util;

import com.ixdelia.activity.my.utils.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetGetPostUtil {

	/**
	 * GETs url and returns the UTF-8 body, or null when the request fails or the reply is an
	 * error status.
	 */
	public static String sendGet(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			try {
				return StringUtils.readString(conn.getInputStream());
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
