/*
 * Carries a user's public profile as read-only fields and extends CommonResponse parameterised
 * with its own type, so it is a single object rather than a list row.
 */
package com.jalnero.fengyun.http.entity.rank;

import com.jalnero.fengyun.http.util.CommonResponse;

/**
 * A user's public profile (USERINFO).
 */
public class RankPersonHomeResp extends CommonResponse<RankPersonHomeResp> {
    private String username;
    private String avatar;
    private String level;
    /**
     * An int code that stays 0 if never assigned. The two totals below are kept as strings, so no
     * number parsing happens in this class.
     */
    private int sex;
    private String total_share;
    private String total_add_score;

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLevel() {
        return level;
    }

    public int getSex() {
        return sex;
    }

    public String getTotal_share() {
        return total_share;
    }

    public String getTotal_add_score() {
        return total_add_score;
    }
}
