/*
 * Declares two callbacks, each handing a Bundle to the implementing class.
 */
package com.ixdelia.zhidingyi.cn;

import android.os.Bundle;

public interface FragmentCallBack {
	public void callbackFun1(Bundle bundle);
	public void callbackFun2(Bundle bundle);
}
