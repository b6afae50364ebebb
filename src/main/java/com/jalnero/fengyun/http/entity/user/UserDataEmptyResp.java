package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.util.CommonResponse;

/**
 * The result popup of a sign-in or exchange: two message lines, what a share of it sends, and item.
 */
public class UserDataEmptyResp extends CommonResponse<UserDataEmptyResp> {
    private String mess1;
    private String mess2;
    private String share_mes;
    private String share_url;
    private String share_dt;
    private String share_img;
    private int item;

    public String getMess1() {
        return mess1;
    }

    public String getMess2() {
        return mess2;
    }

    public String getShare_mes() {
        return share_mes;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_dt() {
        return share_dt;
    }

    public String getShare_img() {
        return share_img;
    }

    public int getItem() {
        return item;
    }
}
