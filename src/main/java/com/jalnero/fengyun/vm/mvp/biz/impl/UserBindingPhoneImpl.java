/*
 * Sends the two phone-binding requests through HttpManager.postAsyn. getCode posts the mobile
 * number and starts a 180-second countdown that reports to the listener about once a second, but
 * only when the reply has status 200; on a failed or non-200 reply the listener is never called.
 * binding posts seven account fields and passes the outcome straight to its listener. The
 * countTimer field persists across getCode calls, so a new successful code request replaces any
 * running countdown.
 */
package com.jalnero.fengyun.vm.mvp.biz.impl;

import android.os.CountDownTimer;

import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user.UserRegisterResp;
import com.jalnero.fengyun.http.util.CommonResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.mvp.biz.IUserBindingPhoneBiz;
import com.jalnero.fengyun.vm.mvp.biz.listener.OnListenerNetResp;
import com.jalnero.fengyun.vm.mvp.biz.listener.OnListenerSend;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class UserBindingPhoneImpl implements IUserBindingPhoneBiz {

    /**
     * Null until the first successful code request, then holds the latest countdown.
     */
    private CountTimer countTimer;

    @Override
    public void getCode(String mobile, final OnListenerSend listenerSend) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        HttpManager.postAsyn(HttpConstant.BUNDLING_SEND_CODE, new HttpManager.ResultCallback<CommonResponse>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(CommonResponse response) {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        // Cancelling the old timer first keeps two countdowns from ticking into
                        // the same listener after a repeated request.
                        if (countTimer != null) {
                            countTimer.cancel();
                        }
                        // 180000 ms with a 1000 ms interval gives roughly one tick per second for
                        // 180 seconds, then onFinish.
                        countTimer = new CountTimer(180000, 1000, listenerSend);
                        countTimer.start();
                    }
                }
            }
        }, params);
    }

    @Override
    public void binding(String openid, String nickname, String headimgurl, String mobile, String code, String password, String come_from, final OnListenerNetResp listenerNetResp) {
        Map<String, String> params = new HashMap<>();
        params.put("openid", openid);
        params.put("nickname", nickname);
        params.put("headimgurl", headimgurl);
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        params.put("come_from", come_from);
        // Every reply that reaches onResponse goes to onSuccess whatever its status, so the
        // listener must check the status itself.
        HttpManager.postAsyn(HttpConstant.NEWS_WX_REGISTER, new HttpManager.ResultCallback<UserRegisterResp>() {
            @Override
            public void onError(Request request, Exception e) {
                listenerNetResp.onFailed();
            }

            @Override
            public void onResponse(UserRegisterResp response) {
                listenerNetResp.onSuccess(response);
            }
        }, params);
    }

    /**
     * Each timer carries the listener from the getCode call that started it.
     */
    class CountTimer extends CountDownTimer {
        private OnListenerSend listenerSend;

        public CountTimer(long millisInFuture, long countDownInterval, OnListenerSend listenerSend) {
            super(millisInFuture, countDownInterval);
            this.listenerSend = listenerSend;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            listenerSend.onTick(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            listenerSend.onFinish();
        }
    }
}
