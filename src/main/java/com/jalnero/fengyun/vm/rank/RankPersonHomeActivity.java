/*
 * Shows one user's profile, identified by the "uid" extra of the starting intent. initData reads
 * the id and starts an asynchronous request that fills the header with avatar, name, totals, level
 * and sex icon. It also builds three tabbed pages, each given the same uid: two RankShareFragment
 * instances and one RankEvaluateFragment. The tabs are kept in step with the pager. The back
 * button finishes the activity.
 */
package com.jalnero.fengyun.vm.rank;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.rank.RankPersonHomeResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.ImageOptions;
import com.jalnero.fengyun.vm.adapter.index.IndexTabViewPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人主页
 */
public class RankPersonHomeActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvTitle;

    private CircleImageView civHead;
    private TextView tvName;
    private ImageView ivSex;
    private TextView tvGrade;
    private TextView tvShare;
    private TextView tvIncome;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Read once in initData, then passed to the header request and to every page's arguments.
     */
    private int uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_rank_person_home);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        civHead = (CircleImageView) findView(R.id.civ_head);
        tvName = (TextView) findView(R.id.tv_name);
        ivSex = (ImageView) findView(R.id.iv_sex);
        tvGrade = (TextView) findView(R.id.tv_grade);
        tvShare = (TextView) findView(R.id.tv_share);
        tvIncome = (TextView) findView(R.id.tv_income);
        mTabLayout = (TabLayout) findView(R.id.tab_layout);
        mViewPager = (ViewPager) findView(R.id.view_pager);
    }

    @Override
    public void initData(Intent intent) {
        // The activity must be started with extras; getExtras() returns null otherwise and this
        // line throws.
        uid = intent.getExtras().getInt("uid");
        tvTitle.setText("个人主页");
        // 加载个人信息
        httpPersonInfo();
        // 分享
        List<Fragment> fragments = new ArrayList<Fragment>();
        // The two share-style pages use the same fragment class and differ only in the "tab"
        // string they receive.
        RankShareFragment fenxiang = new RankShareFragment();
        Bundle bundleFenxiang = new Bundle();
        bundleFenxiang.putString("tab", "分享");
        bundleFenxiang.putInt("uid", uid);
        fenxiang.setArguments(bundleFenxiang);
        fragments.add(fenxiang);

        RankShareFragment shoucang = new RankShareFragment();
        Bundle bundleShoucang = new Bundle();
        bundleShoucang.putString("tab", "收藏");
        bundleShoucang.putInt("uid", uid);
        shoucang.setArguments(bundleShoucang);
        fragments.add(shoucang);

        RankEvaluateFragment dianping = new RankEvaluateFragment();
        Bundle bundleDianping = new Bundle();
        bundleDianping.putInt("uid", uid);
        dianping.setArguments(bundleDianping);
        fragments.add(dianping);

        // Titles follow the same order as the fragments, so positions 0 to 2 pair each page with
        // its label.
        List<String> tabNames = new ArrayList<String>();
        tabNames.add("分享");
        tabNames.add("收藏");
        tabNames.add("点评");
        FragmentManager fragmentManager = getSupportFragmentManager();
        IndexTabViewPagerAdapter adapter = new IndexTabViewPagerAdapter(fragmentManager, fragments, tabNames);
        mViewPager.setAdapter(adapter);
        // A limit of 2 keeps alive every page within two positions of the current one. With three
        // pages that covers all of them, so switching tabs destroys none of their views.
        mViewPager.setOffscreenPageLimit(2);

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position maps straight to the pager page because both follow the order
                // above.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Linking the pager makes the tabs take their labels from the adapter's page titles.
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

    // 加载个人信息
    public void httpPersonInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", "" + uid);
        // Offline, no request is sent and no message is shown, so the header keeps its layout
        // defaults.
        if (hasNetWork()) {
            HttpManager.postAsyn(HttpConstant.USERINFO, new HttpManager.ResultCallback<RankPersonHomeResp>() {
                // On an error the header stays unfilled and a message is shown.
                @Override
                public void onError(Request request, Exception e) {
                    showToast("加载失败，请稍后重试");
                }

                @Override
                public void onResponse(RankPersonHomeResp response) {
                    if (response != null) {
                        // A 200 status is expected to carry a non-null data object, since every
                        // header field is read from it.
                        if (response.getStatus() == 200) {
                            imageLoader.displayImage(response.getData().getAvatar(), civHead, ImageOptions.getDefaultOptions());
                            tvName.setText(response.getData().getUsername());
                            tvShare.setText("总分享 "+response.getData().getTotal_share());
                            tvIncome.setText("总收入 "+response.getData().getTotal_add_score());
                            tvGrade.setText("LV"+response.getData().getLevel());
                            // Only a value of 2 changes the icon; any other value leaves the image
                            // set in the layout.
                            if (response.getData().getSex() == 2){
                                ivSex.setImageResource(R.mipmap.women);
                            }
                        }
                    }
                }
            }, map);
        }
    }

    @Override
    public Class<?> getClazz() {
        return RankPersonHomeActivity.class;
    }
}
