/*
 * A read-only answer object. Each field is private, and there is no setter or constructor, so only
 * a reflective reader fills it and the getters return the values as received. A number the
 * response leaves out reads as 0, and a missing string reads as null. isOpenRobot, isShareQQ and
 * isOnlyShareCircle are flags sent as ints.
 */
package com.jalnero.fengyun.http.entity.boot;

import com.jalnero.fengyun.http.util.CommonResponse;

/**
 * Boot config (web_data): server URL and app key, share settings, and the splash kind kpAd with
 * its image, duration and promo link.
 */
public class StartResp extends CommonResponse<StartResp> {
    private String appkey;
    private String web_url;
    private String share_url;
    private int isOpenRobot;
    private String shareMess;
    private int isShareQQ;
    private int isOnlyShareCircle;
    private int kpAd;
    private String feedsLM;
    private String name;
    private String img;
    private int kp_time;
    private String kp_name;
    /**
     * The field names act as the response keys for the reflective reader, so renaming any field
     * here, this one included, would leave it null.
     */
    private String kp_adUlr;

    public String getAppkey() {
        return appkey;
    }

    public String getWeb_url() {
        return web_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getIsOpenRobot() {
        return isOpenRobot;
    }

    public String getShareMess() {
        return shareMess;
    }

    public int getIsShareQQ() {
        return isShareQQ;
    }

    public int getIsOnlyShareCircle() {
        return isOnlyShareCircle;
    }

    public int getKpAd() {
        return kpAd;
    }

    public String getFeedsLM() {
        return feedsLM;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public int getKp_time() {
        return kp_time;
    }

    public String getKp_name() {
        return kp_name;
    }

    public String getKp_adUlr() {
        return kp_adUlr;
    }
}
