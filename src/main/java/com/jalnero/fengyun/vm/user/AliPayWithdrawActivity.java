/*
 * Drives a withdrawal screen that cashes out the user's balance either to WeChat (when the
 * intent's tx_flag is 1) or to Alipay (any other value). initData picks the labels and rows for
 * the channel, pre-fills name and account from preferences and calls getAliPayMoney. That call
 * loads the balance, the binding URL, the binding flag and any saved payee details, locking fields
 * the server already knows. The submit button disables itself, and httpWithdraw either opens the
 * binding page or validates input and posts the withdrawal. A success refreshes the balance
 * through getAliPayMoney again, so isBing, url and rbOne track the latest server state.
 */
package com.jalnero.fengyun.vm.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.entity.PopPoint;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user.UserAliPayResp;
import com.jalnero.fengyun.http.entity.user.UserWithdrwaSuccessResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.PopPointResultUtil;
import com.jalnero.fengyun.vm.user.taskcentre.TaskChildActivity;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class AliPayWithdrawActivity extends BaseActivity {
    private RelativeLayout rlName, rlAccount, rlBack;
    private RadioButton rbOne, rbThirty, rbFifty, rbHundred, rbTwoHundred;
    private EditText etName, etAccount, etPwd;
    private Button btnSubmit;
    private TextView tvTitle, tvTixianType, tvAliPayMoney;
    private ImageView ivService;

    private String money, account, username, pwd, token, url;
    /**
     * tx_flag selects the channel (1 is WeChat); isBing and url are filled by getAliPayMoney and
     * read by httpWithdraw, so they stay 0 and null until the first balance response arrives.
     */
    private int tx_flag, uid, isBing;
    private PopupWindow mPopWindow;
    private HttpLoadingDialog httpLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is passed to BaseActivity's two-argument onCreate rather than set here.
        super.onCreate(savedInstanceState, R.layout.activity_alipaywithdraw);
    }

    @Override
    public void initBoot() {
        // getAliPayMoney and httpWithdraw both show and dismiss this dialog, so it must exist
        // before initData runs.
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        etPwd = (EditText) findView(R.id.et_pwd);
        rlName = (RelativeLayout) findView(R.id.rl_name);
        etName = (EditText) findView(R.id.et_name);
        rlAccount = (RelativeLayout) findView(R.id.rl_account);
        etAccount = (EditText) findView(R.id.et_account);
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        btnSubmit = (Button) findView(R.id.btn_submit);
        ivService = (ImageView) findView(R.id.iv_service);
        tvAliPayMoney = (TextView) findView(R.id.tv_aliPay_money);
        tvTixianType = (TextView) findView(R.id.tv_tixian_type);
        rbOne = (RadioButton) findView(R.id.rb_one);
        rbThirty = (RadioButton) findView(R.id.rb_thirty);
        rbFifty = (RadioButton) findView(R.id.rb_fifty);
        rbHundred = (RadioButton) findView(R.id.rb_hundred);
        rbTwoHundred = (RadioButton) findView(R.id.rb_two_hundred);
    }

    @Override
    public void initData(Intent intent) {
        // The launching intent must carry extras; Bundle.getInt returns 0 when tx_flag is absent,
        // which falls through to the Alipay branch below.
        tx_flag = intent.getExtras().getInt("tx_flag");
        Drawable drawable;
        // WeChat needs no payee name or account, so those rows are hidden and the later validation
        // and request skip them.
        if (tx_flag == 1) {
            tvTitle.setText("微信提现");
            rlAccount.setVisibility(View.GONE);
            rlName.setVisibility(View.GONE);
            drawable = ContextCompat.getDrawable(activity, R.mipmap.wx_tixian);
            // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to
            // its intrinsic minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvTixianType.setCompoundDrawables(null, drawable, null, null);
            tvTixianType.setText("微信");
        } else {
            tvTitle.setText("支付宝提现");
            rlAccount.setVisibility(View.VISIBLE);
            rlName.setVisibility(View.VISIBLE);
            drawable = ContextCompat.getDrawable(activity, R.mipmap.zhifubao_tixian);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvTixianType.setCompoundDrawables(null, drawable, null, null);
            tvTixianType.setText("支付宝");
        }

        // Values saved after the last successful withdrawal; getAliPayMoney may overwrite and
        // disable these fields with the server's copy.
        etName.setText(getPreferenceHelper().getString("AlipayName", ""));
        etAccount.setText(getPreferenceHelper().getString("AlipayAccount", ""));

        getAliPayMoney();
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until a branch of httpWithdraw or its callback
                // re-enables it, which blocks double submission while a request is pending.
                btnSubmit.setEnabled(false);
                httpWithdraw();
            }
        });
        ivService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FeedbackActivity.class);
            }
        });

    }

    public void httpWithdraw() {
        // With the WeChat channel and isBing still 0, submit opens the binding page at the URL
        // from the balance response instead of withdrawing.
        if (rbOne.isClickable() && isBing == 0 && tx_flag == 1) {
            btnSubmit.setEnabled(true);
            Bundle bd = new Bundle();
            bd.putString("title", "公众号绑定");
            bd.putString("link", url);
            startActivity(TaskChildActivity.class, bd);
        } else {
            token = getPreferenceHelper().getString("token", "");
            uid = getPreferenceHelper().getInt("uid", -1);
            username = getText(etName);
            account = getText(etAccount);
            pwd = getText(etPwd);
            // The button label does not fix the amount: in order, the five buttons send "1", "10",
            // "30", "50" and "100". money is a field, so with nothing checked it keeps the value
            // from an earlier call, or null before any.
            if (rbOne.isChecked()) {
                money = 1 + "".trim();
            } else if (rbThirty.isChecked()) {
                money = 10 + "".trim();
            } else if (rbFifty.isChecked()) {
                money = 30 + "".trim();
            } else if (rbHundred.isChecked()) {
                money = 50 + "".trim();
            } else if (rbTwoHundred.isChecked()) {
                money = 100 + "".trim();
            }

            // Checks run in this order and stop at the first failure; each failure re-enables the
            // button so the user can retry.
            if (noNetWork()) {
                btnSubmit.setEnabled(true);
                showNetWorkError();
            } else if (isEmpty(username) && tx_flag != 1) {
                btnSubmit.setEnabled(true);
                showToast("请输入姓名");
            } else if (isEmpty(account) && tx_flag != 1) {
                btnSubmit.setEnabled(true);
                showToast("请输入支付宝账号");
            } else if (isEmpty(pwd)) {
                btnSubmit.setEnabled(true);
                showToast("请输登录密码");
            } else if (isEmpty(money)) {
                btnSubmit.setEnabled(true);
                showToast("请选择金额");
            } else {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("token", token);
                // uid comes from preferences with a default of -1 and is sent as text, e.g. 42
                // becomes "42".
                paramMap.put("uid", uid + "".trim());
                // type "1" marks a WeChat withdrawal, and "2" marks Alipay, which also sends the
                // payee account and name.
                if (tx_flag == 1) {
                    paramMap.put("type", "1");
                } else {
                    paramMap.put("type", "2");
                    paramMap.put("account", account);
                    paramMap.put("username", username);
                }
                paramMap.put("pwd", pwd);
                paramMap.put("money", money);

                httpLoadingDialog.visible();
                HttpManager.postAsyn(HttpConstant.ALIPAY_WITHDRAW, new HttpManager.ResultCallback<UserWithdrwaSuccessResp>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // The button is re-enabled only when the dialog is still showing, which
                        // ties the reset to a request that is still visibly pending.
                        if (httpLoadingDialog.isShowing()) {
                            btnSubmit.setEnabled(true);
                            httpLoadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(UserWithdrwaSuccessResp response) {
                        if (response != null) {
                            // Status 200 means the withdrawal succeeded; any other status shows
                            // the failure popup built from the same data fields.
                            if (response.getStatus() == 200) {
                                PopPoint popPoint = new PopPoint();
                                popPoint.setTitle("提现成功");
                                popPoint.setContent(response.getData().getMess1());
                                popPoint.setPoint(response.getData().getMess2());
                                popPoint.setGo("马上分享");
                                popPoint.setImgID(R.mipmap.caozuo_success);
                                popPoint.setShareTitle(response.getData().getShare_mes());
                                popPoint.setShareUrl(response.getData().getShare_url());
                                popPoint.setShare_dt(response.getData().getShare_dt());
                                popPoint.setShare_img(response.getData().getShare_img());
                                popPoint.setItem(response.getData().getItem());
                                // PopPointResultUtil receives the button and LoginActivity as well
                                // as the popup content; their use is inside that helper.
                                new PopPointResultUtil(activity, LoginActivity.class, btnSubmit, popPoint);
                                // The payee details are saved only after a success, so the next
                                // visit pre-fills values the server accepted.
                                getPreferenceHelper().putString("AlipayName", getText(etName));
                                getPreferenceHelper().putString("AlipayAccount", getText(etAccount));
                                // Reloads the balance and binding state after a successful
                                // withdrawal, which can also hide rbOne once the first-withdrawal
                                // condition no longer holds.
                                getAliPayMoney();
                                btnSubmit.setEnabled(true);
                            } else {
                                PopPoint popPoint = new PopPoint();
                                popPoint.setTitle("提现失败");
                                popPoint.setContent(response.getData().getMess1());
                                popPoint.setPoint(response.getData().getMess2());
                                popPoint.setGo("关闭");
                                popPoint.setImgID(R.mipmap.caozuo_fail);
                                popPoint.setShareTitle(response.getData().getShare_mes());
                                popPoint.setShareUrl(response.getData().getShare_url());
                                popPoint.setShare_dt(response.getData().getShare_dt());
                                // Unlike the success branch, the share image is copied only when
                                // it is non-empty, leaving PopPoint's own value otherwise.
                                if (isNotEmpty(response.getData().getShare_img())) {
                                    popPoint.setShare_img(response.getData().getShare_img());
                                }
                                popPoint.setItem(response.getData().getItem());
                                new PopPointResultUtil(activity, LoginActivity.class, btnSubmit, popPoint);
                                btnSubmit.setEnabled(true);
                            }
                        }
                        // Dismisses the loading dialog for both statuses and for a null response.
                        httpLoadingDialog.dismiss();
                    }
                }, paramMap);
            }
        }

    }

    /**
     * Fetches the balance and account state; it is called from initData and after each successful
     * withdrawal, and each call shows the shared loading dialog.
     */
    public void getAliPayMoney() {
        // These locals shadow the uid and token fields, so this call does not update the values
        // httpWithdraw later sends.
        int uid = getPreferenceHelper().getInt("uid", -1);
        String token = getPreferenceHelper().getString("token", "");

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("uid", uid + "".trim());
        paramMap.put("token", token);

        httpLoadingDialog.visible();
        HttpManager.postAsyn(HttpConstant.NEW_ZFB_MONEY, new HttpManager.ResultCallback<UserAliPayResp>() {
            @Override
            public void onError(Request request, Exception e) {
                if (httpLoadingDialog.isShowing()) {
                    httpLoadingDialog.dismiss();
                }
            }

            @Override
            public void onResponse(UserAliPayResp response) {
                if (response != null && response.getStatus() == 200) {
                    String name = response.getData().getZhifubao_name();
                    String account = response.getData().getZhifubao_account();
                    // The balance is shown with a yen prefix, e.g. a remain of 12.5 displays as "¥
                    // 12.5".
                    tvAliPayMoney.setText("¥ " + response.getData().getRemain());
                    // url and isBing feed the binding check at the top of httpWithdraw.
                    url = response.getData().getUrl();
                    isBing = response.getData().getIsBind();
                    // rbOne (amount "1") is offered only on the WeChat channel and only while the
                    // server reports firstExMoney as 0.
                    if (response.getData().getFirstExMoney() == 0 && tx_flag == 1) {
                        rbOne.setVisibility(View.VISIBLE);
                    } else {
                        rbOne.setVisibility(View.GONE);
                    }
                    // A payee name or account already held by the server replaces the pre-filled
                    // text and is locked against editing; empty values leave the field editable.
                    if (isNotEmpty(name)) {
                        etName.setText(name);
                        etName.setEnabled(false);
                    }
                    if (isNotEmpty(account)) {
                        etAccount.setText(account);
                        etAccount.setEnabled(false);
                    }
                }
                httpLoadingDialog.dismiss();
            }
        }, paramMap);
    }

    @Override
    public Class<?> getClazz() {
        // Returns this activity's class for BaseActivity, which declares the method.
        return AliPayWithdrawActivity.class;
    }
}
