package com.jalnero.fengyun.http.model.find;

/**
 * One article of the find page; images is one image url.
 */
public class FindNewsContent {
    private String title;
    private int nid;
    private String descript;
    private String images;
    private String create_time;
    private String author;
    private String url;
    private String video_url;
    private String h5url;
    // Set by the client from the ids it stored, not sent by the server.
    private transient boolean read;

    public String getTitle() {
        return title;
    }

    public int getNid() {
        return nid;
    }

    public String getDescript() {
        return descript;
    }

    public String getImages() {
        return images;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getAuthor() {
        return author;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getH5url() {
        return h5url;
    }

    public boolean isRead() {
        return read;
    }

    public void setIsRead(boolean read) {
        this.read = read;
    }
}
