package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.util.CommonListResponse;

/**
 * One system notice in the list; look is whether the user opened it.
 */
public class UserNewsSysInfoResp extends CommonListResponse<UserNewsSysInfoResp> {
    private String mnid;
    private String title;
    private String content;
    private String create_time;
    // Set by the client from the ids it stored, not sent by the server.
    private transient boolean look;

    public String getMnid() {
        return mnid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public boolean isLook() {
        return look;
    }

    public void setIsLook(boolean look) {
        this.look = look;
    }
}
