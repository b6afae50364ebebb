package com.jalnero.fengyun.http.entity.user_new;

/**
 * One question title in the help list.
 */
public class UserQuestionContentResp {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
