package com.jalnero.fengyun.http.entity.index;

import com.jalnero.fengyun.http.util.CommonListResponse;

import java.io.Serializable;

/**
 * One of my channels (MY_CHANNELS); the list is kept in ACache under "my_channel".
 */
public class IndexMyChannelResp extends CommonListResponse<IndexMyChannelResp> implements Serializable {
    private static final long serialVersionUID = 1L;

    private int cid;
    private String name;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
