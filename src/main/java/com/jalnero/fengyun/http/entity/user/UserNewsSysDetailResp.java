/*
 * Carries one system notice in full, with title, creation time, body and image url as read-only
 * strings, and extends CommonResponse typed with itself.
 */
package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.util.CommonResponse;

/**
 * One system notice in full.
 */
public class UserNewsSysDetailResp extends CommonResponse<UserNewsSysDetailResp> {
    private String title;
    private String create_time;
    private String content;
    private String img;

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }
}
