// Stand-in for the Baidu SSP ad SDK (not served): the ad slot's callbacks.
package com.baidu.ssp.mobile;

public interface AdBaiduListener {
    void onReceiveAd();

    void onFailedReceiveAd(String reason);

    void onClickAd();
}
