package com.jalnero.fengyun.entity;

/**
 * A push message (Getui, Xinge, Xiaomi): the article it opens or, with type 3, the app. Also the answer type of the push registration calls.
 */
public class PushResp {
    private String nid;
    private String title;
    private String new_url;
    private String author;
    private String posttime;
    private String video_url;
    private String h5url;
    private int type;
    private String message;

    public String getNid() {
        return nid;
    }

    public String getTitle() {
        return title;
    }

    public String getNew_url() {
        return new_url;
    }

    public String getAuthor() {
        return author;
    }

    public String getPosttime() {
        return posttime;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getH5url() {
        return h5url;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
