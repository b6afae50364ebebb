/*
 * Pairs a list of IndexRedTaskDetail entries with one IndexRedTaskDetailBg object in a single
 * response; both are plain references that are set and read through their accessors.
 */
package com.jalnero.fengyun.http.entity.index;

import com.jalnero.fengyun.http.model.index.IndexRedTaskDetail;
import com.jalnero.fengyun.http.model.index.IndexRedTaskDetailBg;
import com.jalnero.fengyun.http.util.CommonResponse;

import java.util.List;

public class IndexRedTaskDetailResp extends CommonResponse<IndexRedTaskDetailResp> {
    /**
     * list and image both start null and are independent, so setting one does not touch the other.
     */
    private List<IndexRedTaskDetail> list;
    private IndexRedTaskDetailBg image;

    public List<IndexRedTaskDetail> getList() {
        return list;
    }

    public void setList(List<IndexRedTaskDetail> list) {
        this.list = list;
    }

    public IndexRedTaskDetailBg getImage() {
        return image;
    }

    public void setImage(IndexRedTaskDetailBg image) {
        this.image = image;
    }
}
