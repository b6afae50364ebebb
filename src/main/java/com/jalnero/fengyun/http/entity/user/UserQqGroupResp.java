/*
 * Holds three string fields with plain accessors; UserFeedbackResp has the same three fields and
 * accessors and adds a list.
 */
package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.util.CommonResponse;

public class UserQqGroupResp extends CommonResponse<UserQqGroupResp> {

    /**
     * All three start null, and the setters accept any string, including null or empty, without
     * checks.
     */
    private String andiord_key;
    private String qq_group;
    private String qq_service;

    public String getAndiord_key() {
        return andiord_key;
    }

    public void setAndiord_key(String andiord_key) {
        this.andiord_key = andiord_key;
    }

    public String getQq_group() {
        return qq_group;
    }

    public void setQq_group(String qq_group) {
        this.qq_group = qq_group;
    }

    public String getQq_service() {
        return qq_service;
    }

    public void setQq_service(String qq_service) {
        this.qq_service = qq_service;
    }
}
