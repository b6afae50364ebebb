package com.jalnero.fengyun.http.model.user;

/**
 * One step of the sign-in ladder: from which day, how many coins.
 */
public class UserTaskAddMoney {
    private int day;
    private String gold;

    public int getDay() {
        return day;
    }

    public String getGold() {
        return gold;
    }
}
