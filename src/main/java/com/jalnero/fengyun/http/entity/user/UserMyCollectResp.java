/*
 * Holds one collected article row as read-only fields and extends CommonListResponse typed with
 * itself. Its fields match RankBombResp's article fields, but it has no transient read flag, no ad
 * lists and no setters.
 */
package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.util.CommonListResponse;

import java.util.List;

/**
 * One article the user collected.
 */
public class UserMyCollectResp extends CommonListResponse<UserMyCollectResp> {
    private String title;
    private int id;
    private List<String> images;
    /**
     * An int that reads 0 when never assigned, while images stays null in the same case.
     */
    private int images_show;
    private String author;
    private String h5url;
    private String posttime;
    private String read_num;
    private String url;
    private String video_url;

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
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
}
