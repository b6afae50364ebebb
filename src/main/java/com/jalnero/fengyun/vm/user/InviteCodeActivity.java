/*
 * Hosts a two-tab invite screen: a ViewPager whose adapter supplies the two invite fragments, with
 * a PagerSlidingTabStrip showing their titles. onCreate loads the layout, makes the back button
 * finish the activity, attaches the adapter and then the strip, and finally styles the strip using
 * the screen's display metrics. The adapter creates each fragment the first time it is requested
 * and keeps it in the activity's fields for reuse.
 */
package com.jalnero.fengyun.vm.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.utils.PagerSlidingTabStrip;

/**
 * 邀请好友
 */
public class InviteCodeActivity extends FragmentActivity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private TextView tvTitle;

    /**
     * Read in onCreate before setTabsValue runs, because that method needs it to convert the 1dp,
     * 4dp and 16sp sizes into pixels for this screen.
     */
    private DisplayMetrics dm;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private InviteCodeOneFragment oneFragment;
    private InviteCodeTwoFragment twoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitecode);
        dm = getResources().getDisplayMetrics();

        rlBack = (RelativeLayout) this.findViewById(R.id.rl_back);
        rlBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("邀请好友");
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager.setAdapter(new InviteCodeActivity.InviteCodePagerAdapter(getSupportFragmentManager()));
        // The strip is bound only after the pager has its adapter, and it is styled afterwards by
        // setTabsValue, which needs dm to be set already.
        tabs.setViewPager(pager);
        setTabsValue();
    }

    /**
     * 对PagerSlidingTabStrip的各项属性进行赋值。
     */
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        tabs.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(Color.parseColor("#00CCFF"));
        // 设置选中Tab文字的颜色
        tabs.setSelectedTextColor(Color.parseColor("#00CCFF"));
        // 取消点击Tab时的背景色
        tabs.setTabBackground(0);
    }
    @Override
    public void onClick(View v) {
        // Only the back row is registered with this listener, so the default branch is never
        // reached from this activity's own wiring.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            default:
                break;
        }
    }

    public class InviteCodePagerAdapter extends FragmentPagerAdapter {

        /**
         * These titles also set the page count at two, so the pager only asks for positions 0 and
         * 1.
         */
        private final String[] titles = {"邀请好友","邀请收益"};
        public InviteCodePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // No bounds check is made; positions come from the pager and stay within getCount.
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 maps to the first fragment and position 1 to the second, each built once
            // and cached in the outer fields. The default branch would return null, but getCount
            // keeps positions in range.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    if (oneFragment == null)
                        oneFragment = new InviteCodeOneFragment();
                    fragment = oneFragment;
                    break;
                case 1:
                    if (twoFragment == null)
                        twoFragment = new InviteCodeTwoFragment();
                    fragment = twoFragment;
                    break;

                default:
                    break;
            }
            return fragment;
        }
    }
}
