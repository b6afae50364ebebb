/*
 * Holds one exchange-center gift as four mutable strings with getters and setters and no base
 * class.
 */
package com.jalnero.fengyun.http.model.user;

/**
 * One gift on the exchange center grid.
 */
public class UserExchangeGift {
    private String url;
    private String title;
    /**
     * money and count are strings, so arithmetic or sorting by value needs parsing first, and any
     * text can be set here.
     */
    private String money;
    private String count;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
