/*
 * Hosts three ChildUserFragment tabs for one ranking period in user_container, switched by a
 * RadioGroup, with a popup that changes the period. instantFragment rebuilds the fragments list
 * for a key: 今日 gives "1", 本周 gives "2", 总榜 gives "3". initData builds period "1" and shows the
 * first tab. The radio listener shows the tab at the checked child's position and hides the
 * others. Choosing a period removes all three tabs, rebuilds them, and adds only the one at
 * selected, so both handlers share selected and fragments.
 */
package com.jalnero.fengyun.vm.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.widget.RankListPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 此部分处理分享榜列表，阅读榜列表，收入榜列表
 */
public class RankUserFragment extends BaseFragment {

    private LinearLayout llRankAll;  //榜单选择
    private TextView tvRankAll;
    private RadioGroup rgUser;  //分享，阅读，收入切换
    /**
     * After instantFragment it holds three tabs in the order share, read, income, matched by index
     * to the RadioGroup children.
     */
    private List<Fragment> fragments;
    /**
     * Set when a popup item is chosen, so the dismiss callback keeps the new label instead of
     * restoring the old one.
     */
    private boolean flag = false;  //popWindow控制
    /**
     * Index of the visible tab. The radio listener updates it, and a period change re-adds the tab
     * at this index.
     */
    private int selected = 0;

    @Override
    public View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank_user, container, false);
    }

    @Override
    public void initBoot() {
    }

    @Override
    public void initViews() {
        rgUser = (RadioGroup) findView(R.id.rg_user);
        llRankAll = (LinearLayout) findView(R.id.ll_rank_all);
        tvRankAll = (TextView) findView(R.id.tv_rank_all);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        fragments = new ArrayList<>();

        // Default period is key "1", matching 今日.
        instantFragment("1");

        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // Tabs restored by the fragment manager are replaced by the new ones.
        List<Fragment> restored = fm.getFragments();
        if (restored != null) {
            for (Fragment f : restored) {
                // Only fragments sitting in user_container are removed; other restored fragments
                // are kept.
                if (f != null && f.getId() == R.id.user_container) {
                    transaction.remove(f);
                }
            }
        }

        // The new instances are not yet added, so this adds the share tab.
        if (!fragments.get(0).isAdded())
            transaction.add(R.id.user_container, fragments.get(0));

        transaction.show(fragments.get(0));
        // commitAllowingStateLoss still commits if state was already saved, at the cost of
        // possibly losing this change on restore.
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void initEvents() {

        llRankAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = getText(tvRankAll);
                final String beforeName = name;
                // "全部" is passed to the popup as 今日, the default period; the label itself is kept
                // in beforeName.
                if (name.equals("全部")) {
                    name = "今日";
                }
                // The label reads "收起" while the popup is open, and isShow puts back beforeName
                // unless an item was chosen.
                tvRankAll.setText("收起");
                final List<String> list = new ArrayList<>();
                list.add("今日");
                list.add("本周");
                list.add("总榜");

                RankListPopWindow rankListPopWindow = new RankListPopWindow(activity, list, name);

                /**
                 * 选择不同榜单
                 */
                rankListPopWindow.setPopWindowBottom(new RankListPopWindow.PopWindowCallBack() {
                    @Override
                    public void setCallBack(int i) {
                        // i indexes the list built above, so 0 is 今日 and leads to key "1".
                        final String afterName = list.get(i);
                        tvRankAll.setText(afterName);
                        flag = true;
                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        //销毁之前添加的Fragment
                        ft.remove(fragments.get(0));
                        ft.remove(fragments.get(1));
                        ft.remove(fragments.get(2));
                        switch (afterName) {
                            case "今日":
                                instantFragment("1");
                                break;
                            case "本周":
                                instantFragment("2");
                                break;
                            case "总榜":
                                instantFragment("3");
                                break;
                        }
                        // Only the tab at selected is added now; the other two are added when
                        // picked later, because isAdded is false for them.
                        ft.add(R.id.user_container, fragments.get(selected));
                        ft.show(fragments.get(selected));
                        ft.commit();
                    }

                    @Override
                    public void isShow() {
                        // Dismissing without a choice restores the previous label; the flag is
                        // cleared each time for the next popup.
                        if (!flag) {
                            tvRankAll.setText(beforeName);
                        }
                        flag = false;
                    }
                }).showView(llRankAll);
            }
        });

        /**
         * 分享，阅读，收入切换
         */
        rgUser.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Child position i maps to fragments.get(i), so the RadioGroup must have exactly
                // as many children as fragments, in the same order.
                for (int i = 0; i < rgUser.getChildCount(); i++) {
                    if (rgUser.getChildAt(i).getId() == checkedId) {
                        Fragment fragment = fragments.get(i);
                        if (fragment.isAdded()) {
                            // An already-added tab is only shown, with onResume called on it
                            // directly.
                            fragment.onResume();
                        } else {
                            // 如果当前fragment还未被添加，则添加到容器中
                            if (!fragment.isAdded()) {
                                ft.add(R.id.user_container, fragment);
                            }
                        }
                        ft.show(fragment);
                        selected = i;
                    } else {
                        ft.hide(fragments.get(i));
                    }
                }
                ft.commit();
            }
        });
    }

    /**
     * Clears the list and creates three tabs for the given period key. Each tab receives its name,
     * the key, and classify 1, 2 or 3 in list order.
     */
    public void instantFragment(String key) {
        fragments.clear();
        ChildUserFragment fenxiang = new ChildUserFragment();

        /**
         * 分享榜
         */
        Bundle b1 = new Bundle();
        b1.putString("tab", "分享榜");
        b1.putString("key", key);
        b1.putInt("classify", 1);
        fenxiang.setArguments(b1);
        fragments.add(fenxiang);


        /**
         * 阅读榜
         */
        ChildUserFragment yuedu = new ChildUserFragment();
        Bundle b2 = new Bundle();
        b2.putString("tab", "阅读榜");
        b2.putString("key", key);
        b2.putInt("classify", 2);
        yuedu.setArguments(b2);
        fragments.add(yuedu);

        /**
         * 收入榜
         */
        ChildUserFragment shouru = new ChildUserFragment();
        Bundle b3 = new Bundle();
        b3.putString("tab", "收入榜");
        b3.putString("key", key);
        b3.putInt("classify", 3);

        // The income tab is added last, keeping index 2 in line with the third radio child.
        shouru.setArguments(b3);
        fragments.add(shouru);
    }


    @Override
    public Class<?> getClazz() {
        // Returns this class for BaseFragment's getClazz.
        return RankUserFragment.class;
    }
}
