/*
 * One category name with the list of its interests, taken from the response as it is; the list is
 * null when the response leaves it out.
 */
package com.jalnero.fengyun.http.entity.index;

import com.jalnero.fengyun.http.model.index.IndexAddInterest;
import com.jalnero.fengyun.http.util.CommonListResponse;

import java.util.List;

/**
 * One interest category (INTERESTS) with its interests.
 */
public class IndexAddInterestResp extends CommonListResponse<IndexAddInterestResp> {
    private String name;
    private List<IndexAddInterest> info;

    public String getName() {
        return name;
    }

    public List<IndexAddInterest> getInfo() {
        return info;
    }
}
