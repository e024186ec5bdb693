// Stand-in for ShareSDK sign-in, written for this app: the platform's name for ShareSDK.getPlatform.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}
