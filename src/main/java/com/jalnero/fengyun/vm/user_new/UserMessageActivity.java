/*
 * Shows a message list inside a PullToRefreshListView. initData fills it once with eighteen
 * locally built UserMessageResp entries. They share one image address, title, time and content,
 * and differ only in count. No refresh listener is attached, so pulling the list does not reload
 * anything.
 */
package com.jalnero.fengyun.vm.user_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jubao.pullrefreshview.PullToRefreshListView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.entity.user_new.UserMessageResp;
import com.jalnero.fengyun.vm.adapter.user_new.UserMessageListAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserMessageActivity extends BaseActivity {
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private PullToRefreshListView prvMessageContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_user_message);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        prvMessageContent = (PullToRefreshListView) findView(R.id.prv_message_content);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("消息");

        List<UserMessageResp> list = new ArrayList<>();
        // Eighteen entries, indexes 0 to 17.
        for (int i = 0; i < 18; i ++) {
            UserMessageResp messageResp = new UserMessageResp();
            messageResp.setUrl("http://img3.imgtn.bdimg.com/it/u=1312646970,4218082129&fm=21&gp=0.jpg");
            messageResp.setTitle("系统消息");
            messageResp.setTime("2014-12-11");
            messageResp.setContent("1231231231231ewrwrwerwerwerew");
            // Count takes the loop index, so the first entry has 0 and the last has 17.
            messageResp.setCount(i);
            list.add(messageResp);
        }
        UserMessageListAdapter adapter = new UserMessageListAdapter(activity, list);
        // The adapter goes on the inner list returned by getRefreshableView, not on the
        // pull-to-refresh wrapper itself.
        prvMessageContent.getRefreshableView().setAdapter(adapter);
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
        return UserMessageActivity.class;
    }
}
