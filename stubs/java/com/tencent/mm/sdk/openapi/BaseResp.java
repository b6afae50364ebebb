// Stand-in for the WeChat open SDK (not served): WeChat's answer to a request; errCode 0 is success.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {
    public int errCode;
    public String transaction;
}
