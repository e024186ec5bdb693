// Stand-in for ShareSDK sign-in, written for this app: the signed-in user's data of one platform.
package cn.sharesdk.framework;

public class PlatformDb {

	private String userId;
	private String userName;
	private String userIcon;

	PlatformDb(String userId, String userName, String userIcon) {
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
	}

	/** The stand-in holds no access token. */
	public String getToken() {
		return null;
	}

	/** Not known to the stand-in. */
	public String getUserGender() {
		return null;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
}
