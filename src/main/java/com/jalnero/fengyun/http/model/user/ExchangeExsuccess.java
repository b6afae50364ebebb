package com.jalnero.fengyun.http.model.user;

/**
 * One recent exchange: who, how much, how long ago.
 */
public class ExchangeExsuccess {
    private String username;
    private String money;
    private String pastTime;

    public String getUsername() {
        return username;
    }

    public String getMoney() {
        return money;
    }

    public String getPastTime() {
        return pastTime;
    }
}
