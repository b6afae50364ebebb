/*
 * Hosts two subscription pages, the user's subscriptions and the full catalogue from
 * SubscribeAllFragment, in a ViewPager that a TabLayout drives. A header icon opens
 * SubscribeManagerActivity. initViews looks up the views, initData builds the pages and tabs, and
 * initEvents wires the icon. The views must be found before the other two methods run, since both
 * use the fields that initViews sets.
 */
package com.jalnero.fengyun.vm.subscribe;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.vm.adapter.index.IndexTabViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubscribeFragment extends BaseFragment
{
    private static final String TAG = "SubscribeFragment";
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ImageView ivSubscribeManager;

    /**
     * fragments and tabNames are matched by index, so entry i of tabNames is the title for page i;
     * the two lists must stay the same length and order.
     */
    List<Fragment> fragments;
    List<String> tabNames;

    @Override
    public View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_subscribe, container, false);
    }

    @Override
    public void initBoot()
    {

    }

    @Override
    public void initViews()
    {
        mTabLayout = findView(R.id.tab_layout);
        mViewPager = findView(R.id.subscribe_view_pager);
        ivSubscribeManager = findView(R.id.iv_subscribe_manager);
    }

    @Override
    public void initData(Bundle savedInstanceState)
    {
        // 预备
        fragments = new ArrayList<>();
        fragments.add(new SubscribeMyFragment());
        fragments.add(new SubscribeAllFragment());

        tabNames = new ArrayList<>();
        tabNames.add("我的订阅");
        tabNames.add("微号大全");

        // The child fragment manager ties the nested page fragments to this fragment's lifecycle
        // rather than to the activity's.
        FragmentManager fragmentManager = getChildFragmentManager();

        // The adapter receives both lists, pairing each page fragment with its tab title.
        IndexTabViewPagerAdapter indexTabViewPagerAdapter = new IndexTabViewPagerAdapter(fragmentManager, fragments, tabNames);
        mViewPager.setAdapter(indexTabViewPagerAdapter);

        // Tapping a tab moves the pager to the page at the same position.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });

        // Links the tab strip with the pager so that swiping between pages also changes the
        // selected tab.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void initEvents()
    {
        ivSubscribeManager.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Uses the base class's startActivity overload, which takes the target activity
                // class.
                startActivity(SubscribeManagerActivity.class);
            }
        });
    }

    @Override
    public Class<?> getClazz()
    {
        return SubscribeFragment.class;
    }
}
