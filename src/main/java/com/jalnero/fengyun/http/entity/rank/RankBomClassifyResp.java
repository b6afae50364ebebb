package com.jalnero.fengyun.http.entity.rank;

import com.jalnero.fengyun.http.util.CommonListResponse;

/**
 * One article category of the hot lists (NOTICE_SIGN).
 */
public class RankBomClassifyResp extends CommonListResponse<RankBomClassifyResp> {
    private String cid;
    private String name;

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }
}
