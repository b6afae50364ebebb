// Stand-in for the WeChat open SDK (not served): sending a message to a chat or to Moments.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    /** Sends message to the chosen scene. */
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }

    /** The answer to a Req. */
    public static class Resp extends BaseResp {
    }
}
