// Stand-in for the ShareSDK share and sign-in SDK (not served): the WeChat Moments platform.
package cn.sharesdk.wechat.moments;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments(Context context) {
        super(context);
    }

    /** What to share to WeChat Moments. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
