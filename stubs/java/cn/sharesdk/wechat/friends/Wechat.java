// Stand-in for ShareSDK sign-in, written for this app: the platform's name for ShareSDK.getPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";
}
