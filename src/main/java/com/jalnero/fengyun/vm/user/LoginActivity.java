/*
 * Logs a user in by phone and password or by WeChat, then saves the account to preferences, marks
 * the runtime as logged in, reports the entry and moves to MainActivity. Both routes end in
 * loggedIn. httpLogin posts mobile and password to LOGIN, while wechatLogin asks ShareSDK for the
 * WeChat profile and httpWechatLogin posts only its openid to NEWS_WX_LOGIN. The loading dialog
 * created in initBoot is shown before each login request and dismissed first in every callback.
 * The mobile number saved by loggedIn is prefilled on the next visit.
 */
package com.jalnero.fengyun.vm.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.other.StatisticsGoApp;
import com.jalnero.fengyun.http.entity.user.UserRegisterResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.MyEvent;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.vm.mvp.UserBindingPhoneActivity;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import de.greenrobot.event.EventBus;

/**
 * Log-in with phone and password, or with WeChat (an identity not yet bound to a phone goes to
 * UserBindingPhoneActivity). On success it stores what the logged-in screens read, reports the
 * entry (INTO_APP) and opens the main screen. "忘记密码" opens FindPasswordActivity.
 */
public class LoginActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private EditText etMobile;
    private EditText etPassword;
    private Button btnLogin;
    private TextView tvForgetPassword;
    private TextView tvWechatLogin;
    private HttpLoadingDialog httpLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_login);
    }

    @Override
    public void initBoot() {
        // Created once per screen and shared by both login requests and their callbacks.
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        rlBack = findView(R.id.rl_back);
        tvTitle = findView(R.id.tv_title);
        etMobile = findView(R.id.et_mobile);
        etPassword = findView(R.id.et_password);
        btnLogin = findView(R.id.btn_login);
        tvForgetPassword = findView(R.id.tv_forget_password);
        tvWechatLogin = findView(R.id.tv_wechat_login);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("登录");
        // Prefills the mobile number stored by the last successful login; the field stays empty on
        // first use.
        etMobile.setText(getPreferenceHelper().getString("mobile", ""));
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order, so only the first problem is shown: empty mobile, then
                // empty password, then no network. The request is sent only when all three pass.
                if (isEmpty(etMobile)) {
                    showToast("请输入手机号");
                } else if (isEmpty(etPassword)) {
                    showToast("请输入密码");
                } else if (noNetWork()) {
                    showNetWorkError();
                } else {
                    httpLogin(getText(etMobile), getText(etPassword));
                }
            }
        });
        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FindPasswordActivity.class);
            }
        });
        tvWechatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before WeChat authorisation starts, because a successful
                // authorisation posts to the server straight away.
                if (noNetWork()) {
                    showNetWorkError();
                } else {
                    wechatLogin();
                }
            }
        });
    }

    /**
     * Asks WeChat who the user is, then logs that identity in.
     */
    private void wechatLogin() {
        // The SDK is initialised on each tap before the WeChat platform is fetched. The listener
        // is set before showUser so that its callbacks receive the result.
        ShareSDK.initSDK(activity);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                // String.valueOf turns a missing entry into the text "null" instead of failing, so
                // a result without an openid still reaches the server request.
                httpWechatLogin(String.valueOf(result.get("openid")), String.valueOf(result.get("nickname")),
                        String.valueOf(result.get("headimgurl")));
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                showToast("微信授权失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                showToast("微信授权已取消");
            }
        });
        // Requests the WeChat user's profile. The result map arrives in onComplete, and onError or
        // onCancel only show a toast.
        wechat.showUser(null);
    }

    /**
     * A bound identity (200) logs in; an unbound one (404) goes on to bind a phone.
     */
    private void httpWechatLogin(final String openid, final String nickname, final String headimgurl) {
        // Only the openid goes to the server. The nickname and head image address are kept in case
        // the identity has to go on to the binding screen.
        Map<String, String> map = new HashMap<>();
        map.put("openid", openid);
        httpLoadingDialog.visible("登录中...");
        HttpManager.postAsyn(HttpConstant.NEWS_WX_LOGIN, new HttpManager.ResultCallback<UserRegisterResp>() {
            @Override
            public void onError(Request request, Exception e) {
                httpLoadingDialog.dismiss();
                showNetWorkError();
            }

            @Override
            public void onResponse(UserRegisterResp response) {
                httpLoadingDialog.dismiss();
                if (response != null && response.getStatus() == 200) {
                    loggedIn(response.getData());
                } else if (response != null && response.getStatus() == 404) {
                    Bundle bundle = new Bundle();
                    bundle.putString("openid", openid);
                    bundle.putString("nickname", nickname);
                    bundle.putString("headimgurl", headimgurl);
                    startActivity(UserBindingPhoneActivity.class, bundle);
                } else if (response != null) {
                    showToast(response.getMessage());
                }
            }
        }, map);
    }

    /**
     * Sends the mobile and password as typed. A 200 reply logs in, any other status shows the
     * server's message, and a failed request shows the network error.
     */
    private void httpLogin(String mobile, final String password) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("password", password);
        httpLoadingDialog.visible("登录中...");
        HttpManager.postAsyn(HttpConstant.LOGIN, new HttpManager.ResultCallback<UserRegisterResp>() {
            @Override
            public void onError(Request request, Exception e) {
                httpLoadingDialog.dismiss();
                showNetWorkError();
            }

            @Override
            public void onResponse(UserRegisterResp response) {
                httpLoadingDialog.dismiss();
                if (response != null && response.getStatus() == 200) {
                    loggedIn(response.getData());
                } else if (response != null) {
                    showToast(response.getMessage());
                }
            }
        }, map);
    }

    /**
     * Stores the account, reports the entry (its id is what log-out's OUT_APP sends) and opens the
     * main screen.
     */
    private void loggedIn(UserRegisterResp user) {
        // UserShareMyMoneyActivity, MyAddressActivity and ReadHistoryActivity read token and uid
        // back under these keys. initData here prefills mobile, and the income screen shows score.
        getPreferenceHelper().putInt("uid", user.getUid());
        getPreferenceHelper().putString("token", user.getToken());
        getPreferenceHelper().putString("mobile", user.getMobile());
        getPreferenceHelper().putString("username", user.getUsername());
        getPreferenceHelper().putString("avatar", user.getAvatar());
        getPreferenceHelper().putString("inviteCode", user.getInvite_code());
        getPreferenceHelper().putString("score", user.getScore());
        RuntimeHelper.getInstance().setIsLogin(true);
        // The channel comes from the app's UMENG_CHANNEL meta-data and is sent as come_from.
        String comeFrom = getAppMetaData(activity, "UMENG_CHANNEL");
        // Posted on the default EventBus before the report, for any subscriber that handles
        // get_red_task.
        EventBus.getDefault().post(new MyEvent("get_red_task"));
        Map<String, String> map = new HashMap<>();
        map.put("uid", "" + user.getUid());
        map.put("mobile", user.getMobile());
        map.put("mobile_name", Build.MODEL);
        map.put("come_from", comeFrom);
        // login_type is "1" on both the phone route and the WeChat route, since both end in this
        // method.
        map.put("login_type", "1");
        HttpManager.postAsyn(HttpConstant.INTO_APP, new HttpManager.ResultCallback<StatisticsGoApp>() {
            // A failed report is ignored; the login has already been saved by this point.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(StatisticsGoApp response) {
                if (response != null && response.getStatus() == 200) {
                    // The id is kept only on a 200 reply; otherwise the stored statistics id is
                    // left as it was.
                    RuntimeHelper.getInstance().setStatisticsID(response.getData().getId());
                }
            }
        }, map);
        // MainActivity starts without waiting for INTO_APP, so the statistics id may be set after
        // the main screen is already open. finish removes the login screen from the back stack.
        startActivity(MainActivity.class);
        finish();
    }

    @Override
    public Class<?> getClazz() {
        return LoginActivity.class;
    }
}
