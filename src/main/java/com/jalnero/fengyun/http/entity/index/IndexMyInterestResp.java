/*
 * One interest as an id and a display name, read from the response with getters only; iid stays 0
 * and name null when absent.
 */
package com.jalnero.fengyun.http.entity.index;

import com.jalnero.fengyun.http.util.CommonListResponse;

/**
 * One of my interests (MY_INTERESTS).
 */
public class IndexMyInterestResp extends CommonListResponse<IndexMyInterestResp> {
    private int iid;
    private String name;

    public int getIid() {
        return iid;
    }

    public String getName() {
        return name;
    }
}
