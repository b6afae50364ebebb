// Stand-in for the Tencent (GDT) ad SDK (not served): the interstitial's callbacks, as no-ops to
// override.
package com.qq.e.ads.interstitial;

public abstract class AbstractInterstitialADListener {

    public void onNoAD(int errorCode) {
    }

    public void onADReceive() {
    }
}
