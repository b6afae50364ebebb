/*
 * Screen contract for phone binding: the getters supply the request fields, and the callbacks
 * receive the bind result and the code countdown.
 */
package com.jalnero.fengyun.vm.mvp.view;

import com.jalnero.fengyun.http.entity.user.UserRegisterResp;

public interface IUserBindingView {
    void onSuccess(UserRegisterResp resp);

    void onFailed();

    String getCode();

    String getOpenid();

    String getNickname();

    String getHeadimgurl();

    String getPhone();

    String getPassword();

    String getComeFrom();

    void onTick(long millisUntilFinished);

    void onFinish();
}
