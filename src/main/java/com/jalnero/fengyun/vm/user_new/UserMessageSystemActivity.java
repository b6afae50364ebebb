/*
 * Shows the system message list. initData builds eleven UserMessageSystemResp entries with the
 * same time, content and title, and hands them to UserMessageSystemListAdapter. That adapter is
 * set on the list inside the PullToRefreshListView. No pull-to-refresh handler is set, so the list
 * stays as it was first built.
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
import com.jalnero.fengyun.http.entity.user_new.UserMessageSystemResp;
import com.jalnero.fengyun.vm.adapter.user_new.UserMessageSystemListAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserMessageSystemActivity extends BaseActivity {
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private PullToRefreshListView prvMessageSystemContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_user_message_system);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        prvMessageSystemContent = (PullToRefreshListView) findView(R.id.prv_message_system_content);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("系统消息");

        List<UserMessageSystemResp> list = new ArrayList<>();
        // Eleven entries, indexes 0 to 10.
        for (int i = 0; i < 11; i ++) {
            UserMessageSystemResp systemResp = new UserMessageSystemResp();
            systemResp.setTime("2013.12.11");
            systemResp.setContent("你啊寒风就撒谎的看法思考方式回复及时 第三方啥的史蒂夫是豆腐干但是风格啥的");
            // State gets the loop index, so the entries carry states 0 to 10. How each value is
            // drawn is up to the adapter.
            systemResp.setState(i);
            systemResp.setTitle("提现成功");
            list.add(systemResp);
        }

        UserMessageSystemListAdapter adapter = new UserMessageSystemListAdapter(activity, list);
        // As in the other list screens, the adapter is set on the wrapped list rather than on the
        // refresh view.
        prvMessageSystemContent.getRefreshableView().setAdapter(adapter);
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
        return BaseActivity.class;
    }
}
