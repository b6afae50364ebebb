/*
 * Pairs a text field, wenzi, with a list of IndexNewsImgResp entries. Both are stored as given and
 * are null until set.
 */
package com.jalnero.fengyun.http.model.index;

import java.util.List;

/**
 * Function 新闻多图
 */
public class IndexNewsDetail {
    private String wenzi;
    private List<IndexNewsImgResp> img;

    public String getWenzi() {
        return wenzi;
    }

    public void setWenzi(String wenzi) {
        this.wenzi = wenzi;
    }

    public List<IndexNewsImgResp> getImg() {
        return img;
    }

    public void setImg(List<IndexNewsImgResp> img) {
        this.img = img;
    }
}
