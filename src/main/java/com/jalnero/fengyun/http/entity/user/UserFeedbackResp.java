/*
 * Carries three string fields and a list of UserFeedback entries. The three strings have the same
 * names and types as those in UserQqGroupResp, but the two classes are separate, so a change to
 * one is not reflected in the other.
 */
package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.model.user.UserFeedback;
import com.jalnero.fengyun.http.util.CommonResponse;

import java.util.List;

public class UserFeedbackResp extends CommonResponse<UserFeedbackResp> {

    private String andiord_key;
    private String qq_group;
    private String qq_service;
    /**
     * Null until setList runs; getList returns the stored reference unchanged.
     */
    private List<UserFeedback> list;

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

    public List<UserFeedback> getList() {
        return list;
    }

    public void setList(List<UserFeedback> list) {
        this.list = list;
    }
}
