// Stand-in for the WeChat SDK, written for this app: the API object requests are sent through.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	/** true when the request was handed to WeChat. */
	boolean sendReq(BaseReq req);
}
