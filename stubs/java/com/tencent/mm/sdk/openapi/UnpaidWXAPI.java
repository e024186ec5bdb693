// Stand-in for the WeChat SDK, written for this app: there is no WeChat to pay with, so no request is sent
// and nothing is ever paid.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class UnpaidWXAPI implements IWXAPI {

	@Override
	public boolean sendReq(BaseReq req) {
		return false;
	}
}
