package com.jalnero.fengyun.http.entity.index;

import com.jalnero.fengyun.http.util.CommonListResponse;

import java.util.List;

/**
 * One related article under an article (RANDOM_ARCS), or an ad row the client adds with flag set.
 */
public class IndexNewsReadResp extends CommonListResponse<IndexNewsReadResp> {
    private String title;
    private int id;
    private String images;
    private int flag;
    private String author;
    private String posttime;
    private String read_num;
    private String url;
    private String video_url;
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

    public int getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getAuthor() {
        return author;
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
