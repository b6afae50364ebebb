/*
 * Plain holder of one detail row. Every field is text, time and money included, so nothing is
 * parsed or formatted here.
 */
package com.jalnero.fengyun.http.model.user_new;

/**
 * One income detail row.
 */
public class UserIncomeDetail {
    private String url;
    private String title;
    private String content;
    private String time;
    /**
     * Kept as text exactly as set; a caller doing arithmetic on it has to parse it first.
     */
    private String money;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
