/*
 * Holds one collected or shared article as read-only fields behind getters, and extends
 * CommonListResponse parameterised with its own type. There are no setters, so nothing in this
 * class assigns the fields.
 */
package com.jalnero.fengyun.http.entity.rank;

import com.jalnero.fengyun.http.util.CommonListResponse;

import java.util.List;

/**
 * One article a user collected (COLLECTION_LIST) or shared (SHARE_LIST).
 */
public class RankCollectionResp extends CommonListResponse<RankCollectionResp> {
    /**
     * Reads 0 when never assigned, because int fields default to zero. The list and string fields
     * below read null in that case.
     */
    private int id;
    private String title;
    private String author;
    private List<String> images;
    private String read_num;
    private String posttime;
    private String url;
    private String video_url;
    private String h5url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public List<String> getImages() {
        return images;
    }

    public String getRead_num() {
        return read_num;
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

    public String getH5url() {
        return h5url;
    }
}
