package com.jalnero.fengyun.http.entity.index;

import com.jalnero.fengyun.http.util.CommonResponse;

/**
 * The coins a finished read earned (READ_MONEY).
 */
public class IndexReadAddMoneyResp extends CommonResponse<IndexReadAddMoneyResp> {
    private String score;

    public String getScore() {
        return score;
    }
}
