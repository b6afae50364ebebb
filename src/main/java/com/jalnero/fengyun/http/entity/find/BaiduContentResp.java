package com.jalnero.fengyun.http.entity.find;

import com.jalnero.fengyun.http.util.CommonResponse;

/**
 * Baidu content mode of the find tab (BDCONTENT): flag 0 keeps the own feed, otherwise the Baidu page for appid and channelid.
 */
public class BaiduContentResp extends CommonResponse<BaiduContentResp> {
    private int flag;
    private String appid;
    private int channelid;

    public int getFlag() {
        return flag;
    }

    public String getAppid() {
        return appid;
    }

    public int getChannelid() {
        return channelid;
    }
}
