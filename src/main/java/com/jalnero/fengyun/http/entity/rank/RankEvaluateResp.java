/*
 * Carries one user comment row as five read-only strings and extends CommonListResponse
 * parameterised with its own type. There are no setters, so any field never assigned reads as
 * null.
 */
package com.jalnero.fengyun.http.entity.rank;

import com.jalnero.fengyun.http.util.CommonListResponse;

/**
 * One comment of a user (COMMENT_LIST).
 */
public class RankEvaluateResp extends CommonListResponse<RankEvaluateResp> {
    private String username;
    private String avatar;
    private String content;
    private String title;
    private String reply_time;

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getReply_time() {
        return reply_time;
    }
}
