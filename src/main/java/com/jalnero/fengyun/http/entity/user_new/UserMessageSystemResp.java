/*
 * Holds one system message as a mutable object with a getter and a setter for each field and no
 * response base class.
 */
package com.jalnero.fengyun.http.entity.user_new;

/**
 * One system message; state 1 shows its marker.
 */
public class UserMessageSystemResp {
    private String time;
    private String title;
    private String content;
    /**
     * Starts at 0 in a new object, so a message shows no marker until setState(1) is called.
     */
    private int state;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
