package com.jalnero.fengyun.http.entity.index;

import com.jalnero.fengyun.http.util.CommonListResponse;

import java.util.List;

/**
 * One row of a channel feed (NEW_NEW_ARTICLE_LIST): an article, or an ad row the client adds.
 */
public class IndexNewsContentResp extends CommonListResponse<IndexNewsContentResp> {
    private String title;
    private int nid;
    private String create_time;
    private List<String> images;
    private int images_show;
    private int isShield;
    private int is_business;
    private int is_new;
    private int score;
    private int surplus;
    private String author;
    private String h5url;
    private String posttime;
    private String read_num;
    private String url;
    private String video_url;
    // Set by the client from the ids it stored, not sent by the server.
    private transient boolean read;
    // Ad objects the client puts on an ad row: Baidu NativeResponse and Tencent NativeADDataRef.
    // Raw lists, so the row does not depend on the ad SDKs.
    private transient List nrAdList;
    private transient List nativeADDataRefList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getImages_show() {
        return images_show;
    }

    public void setImages_show(int images_show) {
        this.images_show = images_show;
    }

    public int getIsShield() {
        return isShield;
    }

    public int getIs_business() {
        return is_business;
    }

    public int getIs_new() {
        return is_new;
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

    public void setIsRead(boolean read) {
        this.read = read;
    }

    public List getNrAdList() {
        return nrAdList;
    }

    public void setNrAdList(List nrAdList) {
        this.nrAdList = nrAdList;
    }

    public List getNativeADDataRefList() {
        return nativeADDataRefList;
    }

    public void setNativeADDataRefList(List nativeADDataRefList) {
        this.nativeADDataRefList = nativeADDataRefList;
    }
}
