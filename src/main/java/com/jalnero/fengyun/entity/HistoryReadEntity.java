/*
 * A Serializable record of one read article, holding the fields needed to open it again from the
 * history list: id, title, links, author and post time.
 */
package com.jalnero.fengyun.entity;

import java.io.Serializable;

/**
 * One article in the read history; the list is kept in ACache under "history_read".
 */
public class HistoryReadEntity implements Serializable {
    /**
     * A fixed id lets a list cached with this class still deserialize after compatible field
     * changes; changing the number makes the stored history fail to read.
     */
    private static final long serialVersionUID = 1L;

    private int nid;
    private String title;
    private String url;
    private String video_url;
    private String author;
    private String posttime;
    private String h5url;

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getH5url() {
        return h5url;
    }
}
