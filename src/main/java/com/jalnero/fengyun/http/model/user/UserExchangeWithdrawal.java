/*
 * Pairs two withdrawals so that one object fills one page of the ticker. The fields ending in 1
 * describe the first withdrawal and those ending in 2 the second.
 */
package com.jalnero.fengyun.http.model.user;

/**
 * Two recent withdrawals shown on one page of the exchange center ticker.
 */
public class UserExchangeWithdrawal {
    /**
     * A string held as given. Nothing in the class formats or checks the phone or money values,
     * and each reads null until set.
     */
    private String phone1;
    private String money1;
    private String time1;
    private String phone2;
    private String money2;
    private String time2;

    public String getPhone1() {
        return phone1;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public String getMoney1() {
        return money1;
    }

    public void setMoney1(String money1) {
        this.money1 = money1;
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getMoney2() {
        return money2;
    }

    public void setMoney2(String money2) {
        this.money2 = money2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }
}
