// Stand-in for the Xiaomi push SDK (not served): reports to the push service are dropped.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void reportMessageClicked(Context context, String messageId) {
    }
}
