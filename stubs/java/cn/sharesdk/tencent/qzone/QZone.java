// Stand-in for the ShareSDK share and sign-in SDK (not served): the QQ Zone platform.
package cn.sharesdk.tencent.qzone;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone(Context context) {
        super(context);
    }

    /** What to share to QQ Zone. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
