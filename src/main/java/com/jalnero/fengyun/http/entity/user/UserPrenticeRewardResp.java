/*
 * Holds one row of the apprentice reward board as a plain object with no response base class,
 * unlike the Resp types that extend CommonResponse.
 */
package com.jalnero.fengyun.http.entity.user;

/**
 * One row of the apprentice reward board.
 */
public class UserPrenticeRewardResp {
    /**
     * The position on the board is an int, and score is an int too, so both read 0 when never
     * assigned.
     */
    private int sort;
    private String username;
    private String avatar;
    private int score;

    public int getSort() {
        return sort;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getScore() {
        return score;
    }
}
