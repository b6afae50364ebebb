// Stand-in for the Baidu SSP ad SDK (not served): an empty ad slot. There is never an ad, so
// setting a listener reports onFailedReceiveAd to it, on the main thread.
package com.baidu.ssp.mobile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdBaiduLayout extends RelativeLayout {

    public AdBaiduLayout(Context context, String adPlaceId) {
        super(context);
    }

    public void setAdListener(final AdBaiduListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedReceiveAd("no ad");
            }
        });
    }
}
