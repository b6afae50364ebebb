// Stand-in for the ShareSDK share and sign-in SDK (not served): the QQ platform.
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context);
    }

    /** What to share to QQ. */
    public static class ShareParams extends Platform.ShareParams {
    }
}
