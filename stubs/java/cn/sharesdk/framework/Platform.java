// Stand-in for ShareSDK sign-in, written for this app: one platform (Wechat, QZone, SinaWeibo). showUser answers
// on the main thread: onComplete with the account set by ShareSDK.setAccount, else onError.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	private static final int ACTION_USER_INFOR = 8;

	private String name;
	private PlatformActionListener listener;
	private PlatformDb db = new PlatformDb(null, null, null);

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	/** Forgets the signed-in user. */
	public void removeAccount(boolean removeCookie) {
		db = new PlatformDb(null, null, null);
	}

	/** Client sign-in on or off; the stand-in has no client to use. */
	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Signs in (account is ignored: the current user) and reports the user's data to the listener. */
	public void showUser(String account) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				PlatformDb user = ShareSDK.accounts.get(name);
				if (user == null) {
					listener.onError(Platform.this, ACTION_USER_INFOR,
							new Throwable(name + ": no account available"));
					return;
				}
				db = user;
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", user.getUserId());
				res.put("nickname", user.getUserName());
				res.put("icon", user.getUserIcon());
				listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
			}
		});
	}
}
