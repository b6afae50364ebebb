// Stand-in for the Tencent (GDT) ad SDK (not served): the banner's callbacks, as no-ops to override.
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {

    public void onNoAD(int errorCode) {
    }

    public void onADReceiv() {
    }
}
