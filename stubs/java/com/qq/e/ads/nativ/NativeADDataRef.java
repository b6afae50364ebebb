// Stand-in for the Tencent (GDT) ad SDK (not served): one native ad. No request ever returns one.
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {
    String getTitle();

    String getDesc();

    String getIconUrl();

    void onExposured(View view);

    void onClicked(View view);
}
