// Stand-in for ShareSDK sign-in, written for this app: the platform's name for ShareSDK.getPlatform.
package cn.sharesdk.tencent.qzone;

public class QZone {

	public static final String NAME = "QZone";
}
