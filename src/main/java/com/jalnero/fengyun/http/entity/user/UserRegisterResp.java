/*
 * Carries the account returned by phone binding or registration, including the token, and extends
 * CommonResponse typed with itself.
 */
package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.util.CommonResponse;

/**
 * The account a phone binding or registration answers.
 */
public class UserRegisterResp extends CommonResponse<UserRegisterResp> {
    private int uid;
    private String username;
    /**
     * The session token as given. Nothing here checks or stores it, and it reads null if never
     * assigned.
     */
    private String token;
    private String mobile;
    private String avatar;
    private String invite_code;
    /**
     * Score is a string here, unlike uid, which is an int.
     */
    private String score;

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getScore() {
        return score;
    }
}
