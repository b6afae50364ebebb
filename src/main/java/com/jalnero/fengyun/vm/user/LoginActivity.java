package com.jalnero.fengyun.vm.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user.UserRegisterResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.MyEvent;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.vm.MainActivity;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Log-in with phone and password. On success it stores what the logged-in screens read and opens
 * the main screen.
 */
public class LoginActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private EditText etMobile;
    private EditText etPassword;
    private Button btnLogin;
    private HttpLoadingDialog httpLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_login);
    }

    @Override
    public void initBoot() {
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        rlBack = findView(R.id.rl_back);
        tvTitle = findView(R.id.tv_title);
        etMobile = findView(R.id.et_mobile);
        etPassword = findView(R.id.et_password);
        btnLogin = findView(R.id.btn_login);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("登录");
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
    }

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
                    UserRegisterResp user = response.getData();
                    getPreferenceHelper().putInt("uid", user.getUid());
                    getPreferenceHelper().putString("token", user.getToken());
                    getPreferenceHelper().putString("mobile", user.getMobile());
                    getPreferenceHelper().putString("password", password);
                    getPreferenceHelper().putString("username", user.getUsername());
                    getPreferenceHelper().putString("avatar", user.getAvatar());
                    getPreferenceHelper().putString("inviteCode", user.getInvite_code());
                    getPreferenceHelper().putString("score", user.getScore());
                    RuntimeHelper.getInstance().setIsLogin(true);
                    MobclickAgent.onProfileSignIn(getAppMetaData(activity, "UMENG_CHANNEL"), user.getMobile());
                    EventBus.getDefault().post(new MyEvent("get_red_task"));
                    startActivity(MainActivity.class);
                    finish();
                } else if (response != null) {
                    showToast(response.getMessage());
                }
            }
        }, map);
    }
}
