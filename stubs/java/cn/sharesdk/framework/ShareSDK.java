// Stand-in for ShareSDK sign-in, written for this app: no third-party account is available unless a test
// sets one with setAccount, so a login request ends in the listener's onError.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

	static final HashMap<String, PlatformDb> accounts = new HashMap<String, PlatformDb>();

	/** Nothing to set up in the stand-in. */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}

	/** Statistics event; the stand-in records nothing. */
	public static void logDemoEvent(int event, Platform platform) {
	}

	/** For tests: the account the platform then signs in with; a null userId removes it. */
	public static void setAccount(String platformName, String userId, String userName, String userIcon) {
		if (userId == null) {
			accounts.remove(platformName);
		} else {
			accounts.put(platformName, new PlatformDb(userId, userName, userIcon));
		}
	}
}
