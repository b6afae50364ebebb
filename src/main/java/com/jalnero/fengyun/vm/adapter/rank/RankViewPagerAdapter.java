package com.jalnero.fengyun.vm.adapter.rank;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of the rank screens: one fragment per page, without titles. A new adapter on the same
 * pager replaces the old pages.
 */
public class RankViewPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public RankViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
