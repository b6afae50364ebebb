/*
 * Holds one task's data, read back through getters only. Nothing in the class sets its fields, so
 * a plain new instance has 0 in every int and null in every text field and in the image list.
 */
package com.jalnero.fengyun.http.model.user;

import java.util.List;

/**
 * One high-price article task: the article and its reward and places left.
 */
public class UserHighPriceTask {
    private String title;
    private int nid;
    /**
     * May be null. getImages returns the stored list itself, so changes made through it show in
     * this object.
     */
    private List<String> images;
    private int isShield;
    private int score;
    private int surplus;
    private String author;
    private String h5url;
    private String posttime;
    private String url;
    private String video_url;

    public String getTitle() {
        return title;
    }

    public int getNid() {
        return nid;
    }

    public List<String> getImages() {
        return images;
    }

    public int getIsShield() {
        return isShield;
    }

    public int getScore() {
        return score;
    }

    public int getSurplus() {
        return surplus;
    }

    public String getAuthor() {
        return author;
    }

    public String getH5url() {
        return h5url;
    }

    public String getPosttime() {
        return posttime;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_url() {
        return video_url;
    }
}
