/*
 * Declares one callback, putInfo, that takes no arguments and returns nothing.
 */
package com.ixdelia.dom;

public interface MyCallBack{
	public void putInfo();
}
