// Stand-in for the WeChat SDK, which is not rebuilt here: the base of a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
