package com.jalnero.fengyun.http.model.index;

/**
 * One image of an article body item.
 */
public class IndexNewsImgResp {
    private String imgurl;

    public String getImgurl() {
        return imgurl;
    }
}
