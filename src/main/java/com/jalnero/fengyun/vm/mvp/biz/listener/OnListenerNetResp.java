/*
 * Result of the bind request: the parsed registration response, or a bare failure signal.
 */
package com.jalnero.fengyun.vm.mvp.biz.listener;

import com.jalnero.fengyun.http.entity.user.UserRegisterResp;

/**
 * 和网络有关的回调接口
 */
public interface OnListenerNetResp {
    void onSuccess(UserRegisterResp resp);

    void onFailed();
}
