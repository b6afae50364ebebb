package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.util.CommonResponse;

/**
 * The newbie-task state (type) checked on the exchange screen.
 */
public class UserNoviceTaskResp extends CommonResponse<UserNoviceTaskResp> {
    private int type;

    public int getType() {
        return type;
    }
}
