/*
 * Declares the two network steps of binding a phone: request a verification code for a number,
 * then submit the account details with that code.
 */
package com.jalnero.fengyun.vm.mvp.biz;

import com.jalnero.fengyun.vm.mvp.biz.listener.OnListenerNetResp;
import com.jalnero.fengyun.vm.mvp.biz.listener.OnListenerSend;

/**
 * 用户登录---绑定手机号
 */
public interface IUserBindingPhoneBiz {
    void getCode(String mobile, OnListenerSend listenerSend);

    void binding(String openid, String nickname, String headimgurl, String mobile, String code, String password,
                 String come_from, OnListenerNetResp listenerNetResp);
}
