/*
 * Holds two lists of the same element type, self and other, in one response object; the accessors
 * pass the list references through without copying.
 */
package com.jalnero.fengyun.http.entity.index;

import com.jalnero.fengyun.http.model.index.IndexMyChannel;
import com.jalnero.fengyun.http.util.CommonResponse;

import java.util.List;

public class IndexChannelManagerResp extends CommonResponse<IndexChannelManagerResp> {

    /**
     * Both lists are null until set.
     */
    private List<IndexMyChannel> self;
    private List<IndexMyChannel> other;

    public List<IndexMyChannel> getSelf() {
        return self;
    }

    public void setSelf(List<IndexMyChannel> self) {
        this.self = self;
    }

    public List<IndexMyChannel> getOther() {
        return other;
    }

    public void setOther(List<IndexMyChannel> other) {
        this.other = other;
    }
}
