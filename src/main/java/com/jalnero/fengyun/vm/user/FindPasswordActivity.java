/*
 * Resets a forgotten password on one screen: the user enters a phone number, requests a code, then
 * submits the code with a new password. Each field's text watcher shows its clear icon only while
 * the field has text. The phone watcher also swaps the get-code background when the text reaches
 * 11 characters. A successful code request starts CountTimer, which disables the get-code view and
 * counts down three minutes; the timer is cancelled before it is replaced and again in onDestroy.
 * A successful reset shows a toast and closes the screen.
 */
package com.jalnero.fengyun.vm.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.util.CommonResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.http.util.ValidatorUtils;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能	找回密码
 */
public class FindPasswordActivity extends BaseActivity {

    /**
     * 返回表示
     */
    private RelativeLayout rlBack;
    /**
     * 标题
     */
    private TextView tvTitle;
    /**
     * 输入手机号输入框
     */
    private EditText etInputPhone;
    /**
     * 验证码输入框
     */
    private EditText etVerifyCode;
    /**
     * 新密码输入框
     */
    private EditText etNewPassword;

    /**
     * 输入手机号清除图标
     */
    private ImageView ivClear1;
    /**
     * 验证码清除图标
     */
    private ImageView ivClear2;
    /**
     * 新密码清除图标
     */
    private ImageView ivClear3;
    /**
     * 获取验证码按钮
     */
    private TextView tvGetVerifyCode;

    /**
     * 提交按钮
     */
    private Button btnLogin;

    /**
     * 获取验证码倒计时计数器
     */
    private CountTimer countTimer;
    /**
     * Shown only while the reset request is in flight and dismissed in both of its callbacks; the
     * code request does not use it.
     */
    private HttpLoadingDialog httpLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_findpassword);

    }

    @Override
    public void initBoot() {
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        rlBack = findView(R.id.rl_back);
        tvTitle = findView(R.id.tv_title);
        etInputPhone = findView(R.id.et_input_phone);
        etVerifyCode = findView(R.id.et_verification_code);
        etNewPassword = findView(R.id.et_new_password);
        ivClear1 = findView(R.id.iv_clear1);
        ivClear2 = findView(R.id.iv_clear2);
        ivClear3 = findView(R.id.iv_clear3);
        tvGetVerifyCode = findView(R.id.tv_getVerificationCode);
        btnLogin = findView(R.id.btn_login);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("找回密码");
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etInputPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text is compared with the empty string, so a single space still counts as
                // content and shows the icon.
                if (etInputPhone.getText().toString() != null && !etInputPhone.getText().toString().equals("")) {
                    ivClear1.setVisibility(View.VISIBLE);
                } else {
                    ivClear1.setVisibility(View.INVISIBLE);
                }
                // Only the background changes here; the view stays clickable, and the click
                // handler's own isMobile check decides whether a request is sent.
                if (etInputPhone.getText().toString().length() == 11) {
                    tvGetVerifyCode.setBackgroundResource(R.drawable.tv_bright_bg);
                } else {
                    tvGetVerifyCode.setBackgroundResource(R.drawable.tv_grey_bg);
                }
            }
        });
        // The code and password fields get the same clear-icon behaviour, without the length rule.
        editClear(etVerifyCode, ivClear2);
        editClear(etNewPassword, ivClear3);

        ivClear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher, which then hides the icon and sets the
                // grey get-code background.
                etInputPhone.setText("");
            }
        });
        ivClear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etVerifyCode.setText("");
            }
        });
        ivClear3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etNewPassword.setText("");
            }
        });

        //获取验证码
        tvGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noNetWork()){
                    showNetWorkError();
                }else {
                    // A code is requested only after ValidatorUtils accepts the number, and no
                    // loading dialog is shown for this request.
                    if (!ValidatorUtils.isMobile(getText(etInputPhone))){
                        showToast("请输入正确的手机号");
                    }else {
                        Map<String,String> paramMap = new HashMap<>();
                        paramMap.put("mobile",getText(etInputPhone));

                        HttpManager.postAsyn(HttpConstant.FORGET_PASSWORD_SEND_CODE,new HttpManager.ResultCallback<CommonResponse>() {
                            @Override
                            public void onError(Request request, Exception e) {
                                showToast("验证码发送失败");
                            }

                            @Override
                            public void onResponse(CommonResponse response) {
                                if (response != null){
                                    if (response.getStatus() == 200){
                                        // The running countdown is stopped first so that two
                                        // timers don't both rewrite the view's text.
                                        if (countTimer != null){
                                            countTimer.cancel();
                                        }
                                        // 3 * 60 * 1000 = 180000 ms in total, ticking every 1000
                                        // ms.
                                        countTimer = new CountTimer(3 * 60 * 1000, 1000);
                                        countTimer.start();
                                        showToast("验证码发送成功");
                                    }else {
                                        // On a non-200 status the server's message is shown and no
                                        // countdown starts, so the user can request again at once.
                                        showToast(response.getMessage());
                                    }
                                }
                            }
                        },paramMap);

                    }
                }

            }
        });
        //重置密码
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noNetWork()){
                    showNetWorkError();
                }else {
                    // Checks run in the order phone, code, password, and only the first failure is
                    // reported.
                    if (!ValidatorUtils.isMobile(getText(etInputPhone))){
                        showToast("请输入正确的手机号");
                    }else if (isEmpty(etVerifyCode)){
                        showToast("请输入验证码");
                    }else if (isEmpty(etNewPassword)){
                        showToast("请输入新密码");
                    }else {
                        Map<String,String> paramMap = new HashMap<>();
                        paramMap.put("mobile",getText(etInputPhone));
                        paramMap.put("password",getText(etNewPassword));
                        paramMap.put("code",getText(etVerifyCode));
                        // Shown before posting. onError dismisses it with no toast, while
                        // onResponse dismisses it after handling any reply, including null.
                        httpLoadingDialog.visible();
                        HttpManager.postAsyn(HttpConstant.FORGET_PASSWORD,new HttpManager.ResultCallback<CommonResponse>() {
                            @Override
                            public void onError(Request request, Exception e) {
                                if (httpLoadingDialog.isShowing()){
                                    httpLoadingDialog.dismiss();
                                }
                            }

                            @Override
                            public void onResponse(CommonResponse response) {
                                if (response != null){
                                    if (response.getStatus() == 200){
                                        showToast("密码修改成功");
                                        // finish is called only on status 200; any other status
                                        // keeps the screen and its fields for another try.
                                        finish();
                                    }else {
                                        showToast(response.getMessage());
                                    }
                                }
                                // Also runs after finish, so the dialog is dismissed even while
                                // the screen is closing.
                                httpLoadingDialog.dismiss();
                            }
                        },paramMap);

                    }
                }

            }
        });
    }

    /**
     * 倒计时计数
     */
    class CountTimer extends CountDownTimer {

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The disable and the grey background are applied again on every tick. This overrides,
            // within a second, the bright background the phone watcher may set during the
            // countdown.
            tvGetVerifyCode.setEnabled(false);
            // Integer division truncates, so for example 59500 ms left shows as 59 seconds.
            tvGetVerifyCode.setText("重新发送" + millisUntilFinished / 1000 + "秒");
            tvGetVerifyCode.setBackgroundResource(R.drawable.tv_grey_bg);
        }

        @Override
        public void onFinish() {
            // Re-enables the view with the bright background whatever the phone field then holds.
            tvGetVerifyCode.setEnabled(true);
            tvGetVerifyCode.setText("发送验证码");
            tvGetVerifyCode.setBackgroundResource(R.drawable.tv_bright_bg);
        }
    }


    /**
     * 输入框有内容时显示清除图标
     */
    public void editClear(final EditText editClear, final ImageView ivClear) {

        editClear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the EditText passed in rather than s, with the same empty-string rule as
                // the phone field.
                if (editClear.getText().toString() != null && !editClear.getText().toString().equals("")) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching views after the screen is destroyed;
        // countTimer is still null if no code request ever succeeded.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public Class<?> getClazz() {
        return FindPasswordActivity.class;
    }
}
