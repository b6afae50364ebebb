/*
 * Plain holder of one board row, with a getter and setter per field and no checks, so any value,
 * null or negative included, is stored as given.
 */
package com.jalnero.fengyun.http.model.user;

/**
 * One row of the income board.
 */
public class UserIncomeRank {
    /**
     * The position is kept exactly as set; the class neither computes nor validates it.
     */
    private int sort;
    private String username;
    private String avatar;
    private int total_add_score;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getTotal_add_score() {
        return total_add_score;
    }

    public void setTotal_add_score(int total_add_score) {
        this.total_add_score = total_add_score;
    }
}
