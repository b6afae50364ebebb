/*
 * Shows the feedback screen: on open it fetches the customer-service contact and group key,
 * displays them and keeps them in qq and key for the two join buttons, while the submit button
 * posts the typed text as feedback. Each request shows the shared loading dialog and dismisses it
 * in both of its callbacks. The join buttons do nothing until the contact request has succeeded,
 * because qq and key stay null until then.
 */
package com.jalnero.fengyun.vm.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user.UserQqGroupResp;
import com.jalnero.fengyun.http.util.CommonResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 有奖反馈界面
 */
public class FeedbackActivity extends BaseActivity {
    private TextView tvTitle;
    private RelativeLayout rlBack;
    private Button btnSubmit;
    private EditText etFeedback;
    private Button btnAddQq;
    private Button btnAddQqQun;
    private TextView tvQq;
    private TextView tvQqQun;
    private HttpLoadingDialog httpLoadingDialog;
    /**
     * Set only by a successful getHttp response; btnAddQq ignores clicks while it is empty.
     */
    private String qq;
    /**
     * Group key from the same response, appended to the fixed URI in joinQQGroup.
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_feedback);
    }

    @Override
    public void initBoot() {
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        tvTitle = (TextView) findView(R.id.tv_title);
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        btnSubmit = (Button) findView(R.id.btn_submit);
        etFeedback = (EditText) findView(R.id.et_feedback);
        btnAddQq = (Button) findView(R.id.btn_add_qq);
        btnAddQqQun = (Button) findView(R.id.btn_add_qq_qun);
        tvQq = (TextView) findView(R.id.tv_qq);
        tvQqQun = (TextView) findView(R.id.tv_qq_qun);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("有奖反馈");

        // Called once from initData; without network only the error is shown and the contact
        // fields stay unset.
        getHttp();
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
                if (noNetWork()) {
                    showNetWorkError();
                } else {
                    // Empty input is rejected before the dialog opens, so no request is sent.
                    if (isEmpty(etFeedback)){
                        showToast("请输入需要反馈的内容");
                        return;
                    }

                    String token = getPreferenceHelper().getString("token", "");
                    int uid = getPreferenceHelper().getInt("uid", -1);
                    String content = getText(etFeedback);
                    // type is fixed at 1 for every submission from this screen.
                    int type = 1;
                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("token", token);
                    paramMap.put("uid", (uid + "").trim());
                    paramMap.put("content", content);
                    paramMap.put("type", (type + "").trim());
                    httpLoadingDialog.visible();
                    HttpManager.postAsyn(HttpConstant.FEEDBACK, new HttpManager.ResultCallback<CommonResponse>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // On error only the dialog is closed; no message is shown.
                            if (httpLoadingDialog.isShowing()) {
                                httpLoadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onResponse(CommonResponse response) {
                            if (response != null) {
                                // Status 200 and any other status both just show the server's
                                // message; the text field keeps its content either way.
                                if (response.getStatus() == 200) {
                                    showToast(response.getMessage());

                                } else {
                                    showToast(response.getMessage());
                                }
                            }

                            httpLoadingDialog.dismiss();
                        }
                    }, paramMap);
                }
            }
        });

        btnAddQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotEmpty(qq)) {
                    // The contact number from the server fills the uin parameter of the chat URI.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
                    try {
                        // startActivity throws when no installed app handles the URI scheme, and
                        // the catch turns that into a toast.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        showToast("未安装手Q或安装的版本不支持");
                    }
                }
            }
        });

        btnAddQqQun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNotEmpty(key)) {
                    joinQQGroup(key);
                }
            }
        });
    }

    /**
     * 通过手Q客户端发起申请加群，key 为群的加群 key
     */
    public boolean joinQQGroup(String key) {
        // The intent carries only data and no action; the key is appended to the end of the fixed
        // URI.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            // Returns true once the intent is started and false after the toast; the caller in
            // this class ignores the result.
            return true;
        } catch (Exception e) {
            showToast("未安装手Q或安装的版本不支持");
            return false;
        }
    }

    public void getHttp() {
        if (hasNetWork()) {
            httpLoadingDialog.visible();
            HttpManager.getAsyn(HttpConstant.QQ_GROUP, new HttpManager.ResultCallback<UserQqGroupResp>() {
                @Override
                public void onError(Request request, Exception e) {
                    httpLoadingDialog.dismiss();
                }

                @Override
                public void onResponse(UserQqGroupResp response) {
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            // getData is dereferenced without a check, so a status-200 response is
                            // expected to carry data.
                            tvQq.setText("官方客服 : " + response.getData().getQq_service());
                            tvQqQun.setText("官方群 : " + response.getData().getQq_group());
                            qq = response.getData().getQq_service();
                            key = response.getData().getAndiord_key();
                        }
                    }

                    httpLoadingDialog.dismiss();
                }
            });
        } else {
            showNetWorkError();
        }
    }

    @Override
    public Class<?> getClazz() {
        return FeedbackActivity.class;
    }
}
