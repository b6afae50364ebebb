/*
 * Shows a titled screen with two tab pages, one fragment for the user's current interest words and
 * one for adding new ones, paged by a ViewPager with a TabLayout on top. The views are looked up
 * in initViews and then used by initData and initEvents, so those two need initViews to have run
 * first. The back control only closes the activity.
 */
package com.jalnero.fengyun.vm.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.vm.adapter.index.IndexTabViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class IndexInterestActivity extends BaseActivity{
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<String> tabNames;
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.activity_interest);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        mTabLayout = (TabLayout) findView(R.id.tab_layout);
        mViewPager = (ViewPager) findView(R.id.view_pager);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("我的兴趣设置");

        //添加fragment
        fragments = new ArrayList<>();
        // The fragments list and the tabNames list are matched by index, so page 0 gets the first
        // title and page 1 the second; adding a page means adding to both lists in the same order.
        fragments.add(new IndexMyInterestFragment());
        fragments.add(new IndexAddInterestFragment());

        //标题
        tabNames = new ArrayList<>();
        tabNames.add("我的兴趣词语");
        tabNames.add("添加兴趣词语");

        //创建adapter实例
        FragmentManager fragmentManager = getSupportFragmentManager();
        IndexTabViewPagerAdapter adapter = new IndexTabViewPagerAdapter(
                fragmentManager
                ,fragments
                ,tabNames
        );

        //设置数据
        mViewPager.setAdapter(adapter);

        // Selecting a tab moves the pager to the same index; for example, tapping tab 1 shows the
        // add-interest fragment.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //让tabLayout和viewPager相关联
        mTabLayout.setupWithViewPager(mViewPager);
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
        return IndexInterestActivity.class;
    }
}
