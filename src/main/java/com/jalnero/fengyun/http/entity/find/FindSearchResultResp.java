/*
 * One search hit as the server sends it, plus a mark the client keeps. Only reflection fills the
 * server fields, since they have getters only; read is the one field the client sets, through
 * setIsRead.
 */
package com.jalnero.fengyun.http.entity.find;

import com.jalnero.fengyun.http.util.CommonListResponse;

import java.util.List;

/**
 * One article found by a search (SEARCH).
 */
public class FindSearchResultResp extends CommonListResponse<FindSearchResultResp> {
    private String title;
    private int nid;
    private String create_time;
    /**
     * May be null when the hit has no images; images_show is a separate int from the server and is
     * not derived from this list's size.
     */
    private List<String> images;
    private int images_show;
    private String author;
    private String h5url;
    private String posttime;
    /**
     * The server sends read_num as text, and this class does not parse it as a number.
     */
    private String read_num;
    private String url;
    private String video_url;
    // Set by the client from the ids it stored, not sent by the server.
    private transient boolean read;

    public String getTitle() {
        return title;
    }

    public int getNid() {
        return nid;
    }

    public String getCreate_time() {
        return create_time;
    }

    public List<String> getImages() {
        return images;
    }

    public int getImages_show() {
        return images_show;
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

    public String getRead_num() {
        return read_num;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Because the field is transient, Java serialization and Gson skip it, so a copy that is
     * cached or read again starts unread.
     */
    public void setIsRead(boolean read) {
        this.read = read;
    }
}
