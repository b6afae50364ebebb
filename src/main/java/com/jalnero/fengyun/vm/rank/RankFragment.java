/*
 * Shows the ranking page: a ViewPager holding a single RankBombFragment when online, or a tappable
 * no-network panel when offline. Tapping the panel checks the network again. If the device is
 * still offline, a loading view shows for one second and then the panel returns. If it is online,
 * the content appears and the pager is built the same way initData builds it. A text link opens
 * RankActivity.
 */
package com.jalnero.fengyun.vm.rank;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.vm.adapter.rank.RankViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment {

    private ViewPager vp_rank;
    private List<Fragment> listFragments;
    private FragmentManager manager;
    private RankViewPagerAdapter adapter;

    private LinearLayout llNoNetwork;
    private LinearLayout llHasNetwork;
    private RelativeLayout rlLoad;
    private TextView tvRankUser;
    /**
     * Created with the fragment, so the delayed retry runnable runs on the looper of the thread
     * that built it.
     */
    private Handler handler = new Handler();

    @Override
    public View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank, container, false);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        vp_rank = (ViewPager) findView(R.id.vp_rank);
        llNoNetwork = (LinearLayout) findView(R.id.ll_no_network);
        llHasNetwork = (LinearLayout) findView(R.id.ll_has_network);
        rlLoad = (RelativeLayout) findView(R.id.rl_load);
        tvRankUser = findView(R.id.tv_rank_user);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only the offline branch sets visibility; online, the panels keep the state they were
        // inflated with.
        if (noNetWork()) {
            llNoNetwork.setVisibility(View.VISIBLE);
            llHasNetwork.setVisibility(View.GONE);
        }else {
            // A child fragment manager ties the pages' lifecycle to this fragment rather than to
            // the activity.
            manager = getChildFragmentManager();
            listFragments = new ArrayList<Fragment>();
            listFragments.add(new RankBombFragment());
            adapter = new RankViewPagerAdapter(manager, listFragments);
            vp_rank.setAdapter(adapter);
        }
    }

    @Override
    public void initEvents() {
        // The user boards live in RankActivity's second tab.
        tvRankUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RankActivity.class);
            }
        });
        llNoNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Still offline: the loading view stays up for 1000 ms, then the no-network panel
                // comes back, so each tap gives one visible retry.
                if (noNetWork()) {
                    llNoNetwork.setVisibility(View.GONE);
                    llHasNetwork.setVisibility(View.GONE);
                    rlLoad.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            llNoNetwork.setVisibility(View.VISIBLE);
                            llHasNetwork.setVisibility(View.GONE);
                            rlLoad.setVisibility(View.GONE);
                        }
                    }, 1000);
                }else {
                    // Now online: the content is shown, and a fresh list and adapter replace any
                    // the pager held before.
                    llNoNetwork.setVisibility(View.GONE);
                    llHasNetwork.setVisibility(View.VISIBLE);
                    rlLoad.setVisibility(View.GONE);
                    manager = getChildFragmentManager();
                    listFragments = new ArrayList<Fragment>();
                    listFragments.add(new RankBombFragment());
                    adapter = new RankViewPagerAdapter(manager, listFragments);
                    vp_rank.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public Class<?> getClazz() {
        return RankFragment.class;
    }
}
