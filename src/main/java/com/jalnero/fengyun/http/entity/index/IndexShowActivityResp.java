/*
 * Wraps one string, popupMess, in a response type; it is null until its setter runs.
 */
package com.jalnero.fengyun.http.entity.index;

import com.jalnero.fengyun.http.util.CommonResponse;

public class IndexShowActivityResp extends CommonResponse<IndexShowActivityResp> {
    private String popupMess; // 活动弹窗信息

    public String getPopupMess() {
        return popupMess;
    }

    public void setPopupMess(String popupMess) {
        this.popupMess = popupMess;
    }
}
