/*
 * Holds one income record as four read-only strings, the element type of UserIncomeResp's history
 * list.
 */
package com.jalnero.fengyun.http.model.user;

/**
 * One income record.
 */
public class History {
    private String title;
    private String time;
    /**
     * The amount is kept as a string, exactly as given.
     */
    private String money;
    private String detail;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getMoney() {
        return money;
    }

    public String getDetail() {
        return detail;
    }
}
