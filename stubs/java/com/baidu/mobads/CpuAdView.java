// Stand-in for the Baidu content SDK (not served): an empty view where the content feed would be.
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

public class CpuAdView extends RelativeLayout {

    /** extra: further request options; unused (the project passes null). */
    public CpuAdView(Context context, String appId, String channel, Object extra) {
        super(context);
    }
}
