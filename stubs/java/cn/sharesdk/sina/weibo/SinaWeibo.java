// Stand-in for the ShareSDK share and sign-in SDK (not served): the Sina Weibo platform.
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo(Context context) {
        super(context);
    }

    /** What to share to Sina Weibo. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
