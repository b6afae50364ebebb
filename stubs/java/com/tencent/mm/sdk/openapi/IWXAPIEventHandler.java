// Stand-in for the WeChat open SDK (not served): receives what WeChat sends back.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
