/*
 * Carries one count, shownum, on top of the shared response status, held in a plain get/set pair.
 */
package com.jalnero.fengyun.http.entity.user_new;

import com.jalnero.fengyun.http.util.CommonResponse;

/**
 * Function 显示广告的次数
 */
public class UserAdvShowCountResp extends CommonResponse<UserAdvShowCountResp> {

    private int shownum;

    public int getShownum() {
        return shownum;
    }

    public void setShownum(int shownum) {
        this.shownum = shownum;
    }
}
