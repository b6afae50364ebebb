/*
 * Shows the search result screen: a back bar, a title and a MyRefreshListView, all looked up in
 * initViews after onCreate hands the layout to BaseActivity. Only the back bar gets a listener,
 * and it finishes the screen so the user returns to the screen that started it.
 */
package com.jalnero.fengyun.vm.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.widget.MyRefreshListView;

public class IndexSearchChannelResultActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private MyRefreshListView mlvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_index_search_channel_result);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        mlvContent = (MyRefreshListView) findView(R.id.mlv_content);
    }

    @Override
    public void initData(Intent intent) {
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
        return IndexSearchChannelResultActivity.class;
    }
}
