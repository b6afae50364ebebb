/*
 * Shows a list of eight identical message strings built locally, lets the user highlight one, and
 * on send shows the selected string in a toast. No network call is made; the list is filled in
 * initData and stays fixed afterwards.
 */
package com.jalnero.fengyun.vm.user_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.vm.adapter.user_new.UserAwakensDiscipleListAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserAwakensDiscipleActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private ListView lvContent;
    private Button btnSend;
    private UserAwakensDiscipleListAdapter adapter;
    private List<String> list;
    /**
     * Defaults to 0, so pressing send before any tap shows the first entry.
     */
    private int isSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_user_awakens_disciple);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        lvContent = (ListView) findView(R.id.lv_content);
        btnSend = (Button) findView(R.id.btn_send);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("唤醒徒弟");
        list = new ArrayList<>();
        // Fills exactly eight identical entries, so valid positions run from 0 to 7.
        for (int i = 0; i < 8; i++) {
            list.add("收到罚单是的方式阿斯顿飞撒地方阿萨达地方撒风阿萨德飞");
        }
        adapter = new UserAwakensDiscipleListAdapter(activity, list);
        lvContent.setAdapter(adapter);
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isSelector = position;
                // The adapter gets the same index so it can highlight that row;
                // notifyDataSetChanged redraws the rows.
                adapter.setIsSelector(isSelector);
                adapter.notifyDataSetChanged();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelector only ever holds 0 or a clicked position from this fixed list, so the
                // index stays in range.
                showToast(list.get(isSelector));
            }
        });
    }

    @Override
    public Class<?> getClazz() {
        return UserAwakensDiscipleActivity.class;
    }
}
