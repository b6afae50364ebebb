/*
 * Shows the ranking screen with two tabs, "爆文榜" backed by RankBombFragment and "用户榜" backed by
 * RankUserFragment, paged in a ViewPager linked to a TabLayout. initData builds the pager only
 * when there is a network; otherwise it shows the no-network panel. Tapping that panel does one of
 * two things. If there is still no network, it plays a one-second loading view and brings the
 * panel back. If the network is back, it shows the content and calls initData to build the pager.
 */
package com.jalnero.fengyun.vm.rank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.vm.adapter.index.IndexTabViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**排行榜
 *
 */
public class RankActivity extends BaseActivity{


    /**
     * Pages in tab order; entry i pairs with entry i of tabNames.
     */
    private List<Fragment> listFragments;

    private TabLayout mTabLayout;
    private ViewPager vp_rank;
    private List<String> tabNames;

    private LinearLayout llNoNetwork, llHasNetwork;
    private RelativeLayout rlLoad;
    private RelativeLayout rlBack;

    /**
     * Runs the delayed restore of the no-network panel.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.activity_rank);

    }

    @Override
    public void initBoot() {
    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        mTabLayout = (TabLayout)findView(R.id.tab_layout);
        vp_rank = (ViewPager) findView(R.id.vp_rank);
        llNoNetwork = (LinearLayout) findView(R.id.ll_no_network);
        llHasNetwork = (LinearLayout) findView(R.id.ll_has_network);
        rlLoad = (RelativeLayout) findView(R.id.rl_load);

    }

    @Override
    public void initData(Intent savedInstanceState) {
        // Without a network nothing is built; the tap listener on llNoNetwork calls this method
        // again later.
        if (noNetWork()) {
            llNoNetwork.setVisibility(View.VISIBLE);
            llHasNetwork.setVisibility(View.GONE);
        } else {

            listFragments =  new ArrayList<Fragment>();
            listFragments.add(new RankBombFragment());
            listFragments.add(new RankUserFragment());

            tabNames = new ArrayList<String>();
            tabNames.add("爆文榜");
            tabNames.add("用户榜");

            FragmentManager manager = getSupportFragmentManager();
            // Both lists are handed to the adapter in matching order, so adding a tab means adding
            // to both.
            IndexTabViewPagerAdapter adapter=new IndexTabViewPagerAdapter(manager,listFragments,tabNames);

            vp_rank.setAdapter(adapter);
            mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Selecting a tab moves the pager to the same position.
                    vp_rank.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Links the tabs to the pager after the pager's adapter is set.
            mTabLayout.setupWithViewPager(vp_rank);
        }

    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llNoNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Still offline: hide both panels, show the loading view for one second, then
                // bring the no-network panel back.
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
                } else {
                    // The network is back: show the content and build the pager and its tabs
                    // here, since initData skipped them.
                    llNoNetwork.setVisibility(View.GONE);
                    llHasNetwork.setVisibility(View.VISIBLE);
                    rlLoad.setVisibility(View.GONE);

                    initData(getIntent());
                }
            }
        });
    }
    @Override
    public Class<?> getClazz() {
        return RankActivity.class;
    }
}
