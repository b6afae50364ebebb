/*
 * Shows one system message in detail. initData fills the screen title, message title, time and
 * body with fixed text, and the back row closes the screen. The Intent passed to initData is never
 * read, so every opening shows the same message.
 */
package com.jalnero.fengyun.vm.user_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;

public class UserMessageSystemInfoActivity extends BaseActivity {
    private RelativeLayout rlBack;
    private TextView tvTitle, tvMessageTitle, tvTime, tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_user_message_syste_info);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        // All four text views must be bound here before initData writes to them.
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        tvMessageTitle = (TextView) findView(R.id.tv_message_title);
        tvTime = (TextView) findView(R.id.tv_time);
        tvContent = (TextView) findView(R.id.tv_content);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("消息内容");
        tvMessageTitle.setText("小主提现已到账");
        tvTime.setText("2015.12.11");
        // The body is two literals joined into one string, with nothing placed between them.
        tvContent.setText("几年啊世界大奖赛的卡爽肤水的方式啥的首富富商大贾三个水法国是豆腐干" +
                "是豆腐干");
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public Class<?> getClazz() {
        return UserMessageSystemInfoActivity.class;
    }
}
