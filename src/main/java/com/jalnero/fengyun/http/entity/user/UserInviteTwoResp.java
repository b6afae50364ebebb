/*
 * Holds one invited-user row with name, registration time and earned score, all strings, and
 * extends CommonListResponse typed with itself.
 */
package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.util.CommonListResponse;

/**
 * One invited user and what the invite earned.
 */
public class UserInviteTwoResp extends CommonListResponse<UserInviteTwoResp> {
    private String username;
    private String reg_time;
    private String score;

    public String getUsername() {
        return username;
    }

    public String getReg_time() {
        return reg_time;
    }

    public String getScore() {
        return score;
    }
}
