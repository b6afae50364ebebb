/*
 * Shows the user's gold score and shares a text containing it to WeChat. The screen first shows
 * the score cached in preferences, then asks PERSONAL for the current one and stores and shows it
 * on a 200 reply. showScore sets both the label and shareText, so the share button always sends
 * the score last shown.
 */
package com.jalnero.fengyun.vm.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user.UserBean;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.ShareWeChatUtils;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows off my gold: the score the server has now, shared with my invite link to WeChat Moments.
 */
public class UserShareMyMoneyActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private TextView tvMoney;
    private Button btnShare;
    private String shareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_user_share_my_money);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        rlBack = findView(R.id.rl_back);
        tvTitle = findView(R.id.tv_title);
        tvMoney = findView(R.id.tv_money);
        btnShare = findView(R.id.btn_share);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("晒收入");
        // Uses the cached score, or "0" if none is stored, so the label and share text are ready
        // before the request returns.
        showScore(getPreferenceHelper().getString("score", "0"));
        Map<String, String> map = new HashMap<>();
        map.put("token", getPreferenceHelper().getString("token", ""));
        map.put("uid", getPreferenceHelper().getInt("uid", -1) + "");
        HttpManager.postAsyn(HttpConstant.PERSONAL, new HttpManager.ResultCallback<UserBean>() {
            // A failed refresh is ignored, and the cached score stays on screen.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(UserBean response) {
                if (response != null && response.getStatus() == 200) {
                    // The new score is written back so that the next visit starts from it.
                    getPreferenceHelper().putString("score", response.getData().getScore());
                    showScore(response.getData().getScore());
                }
            }
        }, map);
    }

    private void showScore(String score) {
        tvMoney.setText("我已赚取 " + score + " 金币");
        // The share text ends with the stored share_url followed by "&uid=" and the uid; for uid 7
        // it ends in &uid=7. With no stored share_url, the text ends in just &uid=7.
        shareText = "我在" + getString(R.string.app_name) + "已赚取" + score + "金币，快来一起赚钱吧！"
                + getPreferenceHelper().getString("share_url", "") + "&uid=" + getPreferenceHelper().getInt("uid", -1);
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No images are passed, only the text built by the last showScore call.
                new ShareWeChatUtils(activity, new String[0], shareText).share();
            }
        });
    }

    @Override
    public Class<?> getClazz() {
        return UserShareMyMoneyActivity.class;
    }
}
