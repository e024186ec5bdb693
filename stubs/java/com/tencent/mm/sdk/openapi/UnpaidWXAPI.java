// Stand-in for the WeChat SDK, written for this app: there is no WeChat to pay with, so no request is sent
// and nothing is ever paid: sendReq answers false (unpaid). Only tests switch it to answer true (paid).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class UnpaidWXAPI implements IWXAPI {

	private static boolean paid;

	/** For tests only. */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		return paid;
	}
}
