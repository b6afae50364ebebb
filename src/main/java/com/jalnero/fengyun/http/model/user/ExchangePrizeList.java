/*
 * Holds one exchangeable prize as read-only fields with no base class.
 */
package com.jalnero.fengyun.http.model.user;

/**
 * One prize to exchange coins for.
 */
public class ExchangePrizeList {
    private int mpid;
    private String title;
    private String img;
    /**
     * The coin cost is a string while mpid is an int, so comparing costs needs parsing first.
     */
    private String need_score;

    public int getMpid() {
        return mpid;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getNeed_score() {
        return need_score;
    }
}
