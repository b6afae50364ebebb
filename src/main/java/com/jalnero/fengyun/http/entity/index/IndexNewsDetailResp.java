package com.jalnero.fengyun.http.entity.index;

import com.jalnero.fengyun.http.model.index.IndexNewsDetail;

import java.util.List;

/**
 * An article body fetched from its own url: text and image items in page order.
 */
public class IndexNewsDetailResp {
    private List<IndexNewsDetail> item;

    public List<IndexNewsDetail> getItem() {
        return item;
    }
}
