/*
 * Shows two tabs, replies and system notices, over a ViewPager whose pages are MyReplyFragment and
 * MySystemNewsFragment. initData fixes the tab titles from the sysCount extra, then binds the tab
 * strip to the pager and styles it.
 */
package com.jalnero.fengyun.vm.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.utils.PagerSlidingTabStrip;

/**
 * 我的消息: the replies to my comments and the system notices, as two tabs. The replies load when
 * the screen opens, the notices each time their tab is shown; the extra sysCount, the number of
 * unread notices, is shown on the notices tab.
 */
public class MyNewsActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_mynews);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        rlBack = findView(R.id.rl_back);
        tvTitle = findView(R.id.tv_title);
        tabs = findView(R.id.tabs);
        pager = findView(R.id.pager);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("我的消息");
        // A missing extra reads as 0, which leaves the second title without a count.
        int sysCount = intent.getIntExtra("sysCount", 0);
        // The titles also size the pager, so two entries give two pages. With sysCount 3 the
        // second tab reads 系统消息(3); the count is not updated while the screen stays open.
        final String[] titles = {"回复我的", sysCount > 0 ? "系统消息(" + sysCount + ")" : "系统消息"};
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the reply list; any other position, here only 1, is the notice
                // list.
                return position == 0 ? new MyReplyFragment() : new MySystemNewsFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Bound after setAdapter, when the pager already has its two pages and titles.
        tabs.setViewPager(pager);
        tabs.setShouldExpand(true);
        // Converts 16 sp to pixels for this screen's density; the cast drops any fraction.
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        // The indicator and the selected tab text use the same red.
        tabs.setIndicatorColor(Color.parseColor("#D93A3A"));
        tabs.setSelectedTextColor(Color.parseColor("#D93A3A"));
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
        return MyNewsActivity.class;
    }
}
