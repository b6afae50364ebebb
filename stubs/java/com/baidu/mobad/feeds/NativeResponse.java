// Stand-in for the Baidu ad SDK (not served): one native ad. No request ever returns one.
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    String getImageUrl();

    String getDesc();

    String getAdLogoUrl();

    void recordImpression(View view);

    void handleClick(View view);
}
