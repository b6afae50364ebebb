/*
 * Connects the phone-binding screen to the network layer. Each call reads the current input from
 * the view, hands it to the UserBindingPhoneImpl created in the constructor, and relays the
 * results back to the view. binding forwards success or failure of the bind request. getCode
 * forwards the ticks and finish of the countdown that starts after a successful code request. The
 * view's getters are read when a call is made, not at construction.
 */
package com.jalnero.fengyun.vm.mvp.presenter;

import com.jalnero.fengyun.http.entity.user.UserRegisterResp;
import com.jalnero.fengyun.vm.mvp.biz.IUserBindingPhoneBiz;
import com.jalnero.fengyun.vm.mvp.biz.impl.UserBindingPhoneImpl;
import com.jalnero.fengyun.vm.mvp.biz.listener.OnListenerNetResp;
import com.jalnero.fengyun.vm.mvp.biz.listener.OnListenerSend;
import com.jalnero.fengyun.vm.mvp.view.IUserBindingView;

public class UserBindingPresenter {
    private IUserBindingView userBindingView;
    private IUserBindingPhoneBiz userBindingPhone;

    public UserBindingPresenter(IUserBindingView view) {
        this.userBindingView = view;
        userBindingPhone = new UserBindingPhoneImpl();
    }

    public void binding() {
        userBindingPhone.binding(userBindingView.getOpenid(), userBindingView.getNickname(), userBindingView.getHeadimgurl(), userBindingView.getPhone(), userBindingView.getCode(), userBindingView.getPassword(), userBindingView.getComeFrom(), new OnListenerNetResp() {
            @Override
            public void onSuccess(UserRegisterResp resp) {
                userBindingView.onSuccess(resp);
            }

            @Override
            public void onFailed() {
                userBindingView.onFailed();
            }
        });
    }

    /**
     * If the code request fails or returns a non-200 status, the view gets no callback.
     */
    public void getCode() {
        userBindingPhone.getCode(userBindingView.getPhone(), new OnListenerSend() {
            @Override
            public void onTick(long millisUntilFinished) {
                userBindingView.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                userBindingView.onFinish();
            }
        });
    }
}
