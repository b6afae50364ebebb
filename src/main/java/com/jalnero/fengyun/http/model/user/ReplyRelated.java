/*
 * Holds one reply, the author's name and the text, as listed in UserNewsReplyResp's related field.
 */
package com.jalnero.fengyun.http.model.user;

/**
 * One reply to a comment.
 */
public class ReplyRelated {
    private String username;
    private String content;

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }
}
