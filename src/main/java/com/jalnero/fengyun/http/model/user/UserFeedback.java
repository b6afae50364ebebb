package com.jalnero.fengyun.http.model.user;

/**
 * One feedback message; type picks the row layout (1 right, the user's own; 2 left).
 */
public class UserFeedback {
    private int type;
    private String avatar;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
