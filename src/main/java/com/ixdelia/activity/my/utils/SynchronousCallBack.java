/*
 * Callback that receives whether a cart sync succeeded.
 */
package com.ixdelia.activity.my.utils;

public interface SynchronousCallBack {
	public void isTrue(boolean isTrue);
}
