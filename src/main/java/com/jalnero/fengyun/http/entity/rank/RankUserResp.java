/*
 * Holds one leaderboard row and extends CommonListResponse parameterised with its own type.
 */
package com.jalnero.fengyun.http.entity.rank;

import com.jalnero.fengyun.http.util.CommonListResponse;

/**
 * One user on a share, read or income board (RANK_LIST).
 */
public class RankUserResp extends CommonListResponse<RankUserResp> {
    private int uid;
    private String username;
    private String avatar;
    /**
     * The board's figure is kept as a string, so share counts and amounts pass through this class
     * without any parsing.
     */
    private String total;

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTotal() {
        return total;
    }
}
