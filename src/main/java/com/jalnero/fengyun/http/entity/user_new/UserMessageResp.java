/*
 * Holds one message group for the message screen as a mutable object with no response base class.
 * Every field has a getter and a setter, so client code can build rows itself.
 */
package com.jalnero.fengyun.http.entity.user_new;

/**
 * One message group on the message screen: icon, title, last text and time, unread count.
 */
public class UserMessageResp {
    private String url;
    private String title;
    private String time;
    private String content;
    /**
     * The unread count is an int, so a new object starts at 0, while the string fields start as
     * null until set.
     */
    private int count;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
