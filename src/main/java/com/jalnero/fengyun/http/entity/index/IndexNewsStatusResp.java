package com.jalnero.fengyun.http.entity.index;

import com.jalnero.fengyun.http.util.CommonResponse;

/**
 * An article's state for the user: comment count, liked (1) and the seconds to read before the reward.
 */
public class IndexNewsStatusResp extends CommonResponse<IndexNewsStatusResp> {
    private String comment;
    private int like;
    private int miao;

    public String getComment() {
        return comment;
    }

    public int getLike() {
        return like;
    }

    public int getMiao() {
        return miao;
    }
}
