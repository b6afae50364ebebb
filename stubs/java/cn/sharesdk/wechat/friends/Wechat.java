// Stand-in for the ShareSDK share and sign-in SDK (not served): the WeChat friends platform.
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat(Context context) {
        super(context);
    }

    /** What to share to WeChat friends. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
