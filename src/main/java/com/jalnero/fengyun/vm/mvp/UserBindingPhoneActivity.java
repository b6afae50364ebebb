/*
 * Lets a user who arrives with openid, nickname and headimgurl extras link a phone number and
 * password to that account, and acts as the IUserBindingView for UserBindingPresenter. Click
 * handlers check the form and then ask the presenter to send a code or to bind. The presenter
 * reads the form and extras back through the getters and reports through onTick, onFinish,
 * onSuccess and onFailed. A successful bind saves the returned account fields to preferences,
 * marks the user logged in, posts an event, sends two statistics requests and opens MainActivity.
 */
package com.jalnero.fengyun.vm.mvp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.other.StatisticsGoApp;
import com.jalnero.fengyun.http.entity.user.UserRegisterResp;
import com.jalnero.fengyun.http.util.CommonResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.MyEvent;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.vm.mvp.presenter.UserBindingPresenter;
import com.jalnero.fengyun.vm.mvp.view.IUserBindingView;
import com.jalnero.fengyun.vm.user.taskcentre.TaskChildActivity;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UserBindingPhoneActivity extends BaseActivity implements IUserBindingView{


    TextView tvTitle;
    RelativeLayout rlBack;
    EditText etVerificationCode;
    EditText etInputPhone;
    EditText etPassword;
    TextView tvGetVerificationCode;
    TextView btnBinding;
    ImageView ivClear1;
    ImageView ivClear2;
    ImageView ivClear3;
    TextView tvAgreement;

    private String openid;
    private String nickname;
    private String headimgurl;

    private HttpLoadingDialog httpLoadingDialog;
    /**
     * Created as a field with this as its view, so the presenter exists before any lifecycle
     * callback. All its form reads go through the getters below.
     */
    private UserBindingPresenter userBindingPresenter = new UserBindingPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_user_binding_phone);
    }

    @Override
    public void initBoot() {
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {

        // Every listener in initEvents uses these fields, so they must be found before initEvents
        // runs.
        tvTitle = (TextView) findView(R.id.tv_title);
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        etVerificationCode = (EditText) findView(R.id.et_verification_code);
        etInputPhone = (EditText) findView(R.id.et_input_phone);
        etPassword = (EditText) findView(R.id.et_password);
        tvGetVerificationCode = (TextView) findView(R.id.tv_getVerificationCode);
        btnBinding = (TextView) findView(R.id.btn_binding);
        ivClear1 = (ImageView) findView(R.id.iv_clear1);
        ivClear2 = (ImageView) findView(R.id.iv_clear2);
        ivClear3 = (ImageView) findView(R.id.iv_clear3);
        tvAgreement = (TextView) findView(R.id.tv_agreement);

    }

    @Override
    public void initData(Intent intent) {

        tvTitle.setText("绑定手机");

        Bundle bundle = intent.getExtras();

        // Without extras the three ids stay null, and the getters hand null to the presenter.
        if (bundle != null){

            openid = bundle.getString("openid");
            nickname = bundle.getString("nickname");
            headimgurl = bundle.getString("headimgurl");

        }


    }

    @Override
    public void initEvents() {

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvGetVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only emptiness is checked here. Reaching 11 characters just changes the button
                // background in the phone watcher.
                if (getPhone().equals("")){

                    showToast("请输入手机号");

                }else {

                    if (hasNetWork()) {
                        userBindingPresenter.getCode();
                    } else {
                        showNetWorkError();
                    }

                }

            }
        });

        btnBinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getPhone().equals("")){
                    showToast("请输入手机号");
                }else if (getCode().equals("")) {
                    showToast("请输入验证码");
                }else if (isEmpty(etPassword)){
                    showToast("请输入密码");
                }else if (getText(etPassword).length() < 6 || getText(etPassword).length() > 20){
                    showToast("密码长度应为6-20位数");
                }else {

                    if (hasNetWork()) {
                        // The dialog is shown only after validation passes, and it is dismissed by
                        // onSuccess or onFailed. Without one of those callbacks it stays on
                        // screen.
                        httpLoadingDialog.visible("绑定中...");
                        userBindingPresenter.binding();
                    } else {
                        showNetWorkError();
                    }

                }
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
                // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift
                // as text appears or is cleared.
                if (etInputPhone.getText().toString() == null || etInputPhone.getText().toString().equals("")) {
                    ivClear1.setVisibility(View.INVISIBLE);
                } else {
                    ivClear1.setVisibility(View.VISIBLE);
                }

                // Exactly 11 characters brightens the send-code button and any other length greys
                // it. The button stays clickable either way.
                if (etInputPhone.getText().toString().length() == 11) {
                    tvGetVerificationCode.setBackgroundResource(R.drawable.tv_bright_bg);
                } else {
                    tvGetVerificationCode.setBackgroundResource(R.drawable.tv_grey_bg);
                }
            }
        });

        // The code and password fields get the same show-on-text clear icon as the phone field,
        // through the shared helper.
        editClear(etVerificationCode, ivClear2);
        editClear(etPassword, ivClear3);

        ivClear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etInputPhone.setText("");
            }
        });

        ivClear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etVerificationCode.setText("");
            }
        });

        ivClear3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPassword.setText("");
            }
        });

        String text = "已阅读并同意《用户协议》";

        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_45c717));

        // In the 12-character text the characters 《 and 》 sit at indexes 6 and 11, so the range 7
        // to 11 colours only the four characters between them. EXCLUSIVE_INCLUSIVE means text
        // added at the span's end would also take the colour.
        builder.setSpan(foregroundColorSpan, 7, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tvAgreement.setText(builder);

        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("link", "http://api.app.example/agreement.html");
                startActivity(TaskChildActivity.class, bundle);
            }
        });

    }

    /**
     * Shows ivClear only while editText has text. The icon's click handler is set separately by
     * the caller.
     */
    public void editClear(final EditText editText, final ImageView ivClear) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editText.getText().toString() == null || editText.getText().toString().equals("")) {
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public String getPhone() {
        return getText(etInputPhone);
    }

    @Override
    public String getCode() {
        return getText(etVerificationCode);
    }

    @Override
    public String getPassword() {
        return getText(etPassword);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        tvGetVerificationCode.setEnabled(false);
        // Integer division drops the remainder, so 59500 ms remaining shows as 59 seconds.
        // Disabling the view stops repeat requests until onFinish enables it again.
        tvGetVerificationCode.setText("重新发送" + millisUntilFinished / 1000 + "秒");
        tvGetVerificationCode.setBackgroundResource(R.drawable.tv_grey_bg);
    }

    @Override
    public void onFinish() {
        tvGetVerificationCode.setEnabled(true);
        tvGetVerificationCode.setText("发送验证码");
        tvGetVerificationCode.setBackgroundResource(R.drawable.tv_bright_bg);
    }

    @Override
    public String getOpenid() {
        return openid;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public String getHeadimgurl() {
        return headimgurl;
    }

    @Override
    public String getComeFrom() {

        // Reads the distribution channel from the app metadata key UMENG_CHANNEL. The same value
        // is sent as come_from in both statistics requests.
        String comeFrom = getAppMetaData(activity,"UMENG_CHANNEL");

        return comeFrom;
    }

    @Override
    public void onSuccess(UserRegisterResp response) {
        httpLoadingDialog.dismiss();
        // Only status 200 counts as success. A non-null response with another status shows the
        // server's message, and a null response only closes the dialog.
        if (response != null && response.getStatus() == 200) {

            // These writes must come before backApp and statisticsActive, because both read uid
            // (and backApp reads mobile) back from preferences.
            AppApplication.getPreferenceHelper().putInt("uid", response.getData().getUid());
            AppApplication.getPreferenceHelper().putString("username", response.getData().getUsername());
            AppApplication.getPreferenceHelper().putString("token", response.getData().getToken());
            AppApplication.getPreferenceHelper().putString("mobile", response.getData().getMobile());
            AppApplication.getPreferenceHelper().putString("avatar", response.getData().getAvatar());
            AppApplication.getPreferenceHelper().putString("inviteCode", response.getData().getInvite_code());
            AppApplication.getPreferenceHelper().putString("score", response.getData().getScore());

            RuntimeHelper.getInstance().setIsLogin(true);//设置登录

            String comeFrom = getAppMetaData(activity, "UMENG_CHANNEL");

            //用于统计用户与应用帐户信息
            MobclickAgent.onProfileSignIn(comeFrom,response.getData().getMobile());

            // Subscribers registered for this event name react to the new login, for example by
            // refreshing task data.
            EventBus.getDefault().post(new MyEvent("get_red_task"));

            backApp();

            statisticsActive();//统计活跃用户

            // Finishing after the start removes the binding screen from the back stack, so Back
            // from MainActivity does not return here.
            startActivity(MainActivity.class);
            finish();


        } else if (response != null) {
            showToast(response.getMessage());
        }
    }

    @Override
    public void onFailed() {
        // Only the dialog is closed. The form keeps its contents, so the user can retry.
        httpLoadingDialog.dismiss();
    }

    /**
     * Sends an app-entry record for the logged-in user. Nothing is sent when there is no network
     * or when no uid was saved (the -1 default).
     */
    public void backApp() {
        if (hasNetWork()){

            int uid = AppApplication.getPreferenceHelper().getInt("uid",-1);
            String mobile = AppApplication.getPreferenceHelper().getString("mobile","");
            if (uid != -1){

                String comeFrom = getAppMetaData(activity,"UMENG_CHANNEL");

                Map<String,String> map = new HashMap<String, String>();

                map.put("uid",""+uid);
                // Mobile is included only when a non-empty one was saved, while model, channel and
                // login_type "1" are always sent.
                if (isNotEmpty(mobile)){
                    map.put("mobile",mobile);
                }
                map.put("mobile_name",Build.MODEL);
                map.put("come_from",comeFrom);
                map.put("login_type","1");

                // Fire-and-forget: errors are ignored, and on status 200 the returned id is kept
                // in RuntimeHelper for later statistics calls.
                HttpManager.postAsyn(HttpConstant.INTO_APP, new HttpManager.ResultCallback<StatisticsGoApp>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(StatisticsGoApp response) {

                        if (response != null && response.getStatus() == 200){

                            RuntimeHelper.getInstance().setStatisticsID(response.getData().getId());

                        }

                    }
                },map);

            }


        }

    }

    /**
     * Reports an active user at most once per calendar day. The day is tracked in preferences
     * under statistics_active.
     */
    public void statisticsActive(){//统计活跃用户

        long time = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        // Declared final so the callback below can store it. The yyyy-MM-dd string uses the
        // device's default time zone.
        final String currentData = simpleDateFormat.format(date);//当前日期
        String userAdv = AppApplication.getPreferenceHelper().getString("statistics_active","");//上次存储的时间
        // Same-day calls stop here. A first call, where the stored value is an empty string, never
        // matches a formatted date, so it proceeds.
        if (!currentData.equals(userAdv)){//如果日期不相等

            if (hasNetWork()){

                String comeFrom = getAppMetaData(activity,"UMENG_CHANNEL");

                int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);

                Map<String,String> map = new HashMap<String, String>();

                // The device id is sent as "only", with fixed placeholder text when it is empty,
                // so the key is always present.
                if (isNotEmpty(getIMEI())){
                    map.put("only",getIMEI());
                } else {
                    map.put("only","unable to get only");
                }
                map.put("come_from",comeFrom);
                // Unlike backApp, this request still goes out without a saved uid, just without
                // the uid field.
                if (uid != -1){
                    map.put("uid",""+uid);
                }

                HttpManager.postAsyn(HttpConstant.LOGIN_INFO, new HttpManager.ResultCallback<CommonResponse>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(CommonResponse response) {
                        if (response != null && response.getStatus() == 200 ){
                            // The date is saved only after a 200 response, so a failed or non-200
                            // attempt is retried on the next call that day.
                            AppApplication.getPreferenceHelper().putString("statistics_active", currentData);//存储当前日期
                        }
                    }
                },map);

            }

        }

    }

    @Override
    public Class<?> getClazz() {
        // Returns this activity's own class.
        return UserBindingPhoneActivity.class;
    }

}
