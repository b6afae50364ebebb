// Stand-in for the Tencent (GDT) ad SDK (not served): the splash ad's callbacks.
package com.qq.e.ads.splash;

public interface SplashADListener {
    void onADPresent();

    void onADDismissed();

    void onNoAD(int errorCode);

    void onADClicked();

    void onADTick(long millisUntilFinished);
}
