// Stand-in for the WeChat SDK, written for this app: the base of requests passed to IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
