/*
 * Presents a ranking screen with three ChildBombFragment tabs that share bomb_container and are
 * switched by a radio group, plus a popup for choosing a category. The fragments list is shared
 * state: its indexes follow the radio buttons' order, selected remembers the checked index, and
 * instantFragment refills the list. Categories arrive asynchronously from httpClassify into
 * classifyRespList. Picking one removes the old fragments, rebuilds all three with the category
 * cid as their sign and shows the selected tab's fragment, while flag decides which label the
 * popup leaves behind.
 */
package com.jalnero.fengyun.vm.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.rank.RankBomClassifyResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.rank.ChildBombFragment;
import com.jalnero.fengyun.widget.RankGridPopWindow;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class IndexTodayActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private RadioGroup rgBomb;
    private List<Fragment> fragments;
    private LinearLayout llRankAll;
    private TextView tvRankAll;
    /**
     * Categories offered by the popup; starts empty and is replaced as a whole by each successful
     * httpClassify response.
     */
    private List<RankBomClassifyResp> classifyRespList = new ArrayList<>();
    /**
     * Set when a category is picked so that isShow keeps the new label instead of restoring the
     * old one. This relies on the popup calling setCallBack before isShow, and isShow resets it
     * each time.
     */
    private boolean flag = false;
    /**
     * Index of the last checked radio button, which is also the index into fragments; 0 matches
     * the first tab shown by initData.
     */
    private int selected = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_index_today);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        rgBomb = (RadioGroup) findView(R.id.rg_bomb);
        llRankAll = (LinearLayout) findView(R.id.ll_rank_all);
        tvRankAll = (TextView) findView(R.id.tv_rank_all);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("今日看点");

        fragments = new ArrayList<>();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // All three fragments start with an empty sign, but only the first is added here; the
        // others are added the first time their radio button is checked.
        instantFragment("");
        if (!fragments.get(0).isAdded()) {
            transaction.add(R.id.bomb_container, fragments.get(0));
        }
        transaction.show(fragments.get(0));
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        transaction.commitAllowingStateLoss();

        // The request is asynchronous, so the popup can be opened before the categories arrive.
        httpClassify();
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llRankAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the list is still empty, another request is sent, but the popup below
                // opens at once with the current, possibly empty, list.
                if (classifyRespList == null || classifyRespList.isEmpty()) {
                    httpClassify();
                }
                // The label is captured before it changes to 收起 so that isShow can put it back
                // when the popup closes without a pick.
                final String beforeName = getText(tvRankAll);
                tvRankAll.setText("收起");
                RankGridPopWindow rankGridPopWindow = new RankGridPopWindow(activity, classifyRespList, beforeName);
                rankGridPopWindow.setPopWindowBottom(new RankGridPopWindow.PopWindowCallBack() {
                    @Override
                    public void setCallBack(int i) {
                        tvRankAll.setText(classifyRespList.get(i).getName());
                        flag = true;
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // The old instances are removed before instantFragment clears the list,
                        // because afterwards nothing refers to them and they would stay in the
                        // container.
                        transaction.remove(fragments.get(0));
                        transaction.remove(fragments.get(1));
                        transaction.remove(fragments.get(2));
                        instantFragment(classifyRespList.get(i).getCid());
                        // Only the tab currently selected is added. For example, with selected = 2
                        // the new 总榜 fragment is shown, and the other two are added when their
                        // buttons are checked.
                        transaction.add(R.id.bomb_container, fragments.get(selected));
                        transaction.show(fragments.get(selected));
                        transaction.commit();
                    }

                    @Override
                    public void isShow() {
                        // Runs when the popup closes; without a pick, flag is false and the
                        // earlier label returns.
                        if (!flag) {
                            tvRankAll.setText(beforeName);
                        }
                        flag = false;
                    }
                }).showView(llRankAll);
            }
        });
        rgBomb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Radio child i maps to fragments[i], so the group must have the same three
                // children in the same order as instantFragment adds them.
                for (int i = 0; i < rgBomb.getChildCount(); i++) {
                    if (rgBomb.getChildAt(i).getId() == checkedId) {
                        Fragment fragment = fragments.get(i);
                        if (fragment.isAdded()) {
                            // An already added fragment is not re-added; onResume is called on it
                            // directly so it can refresh before being shown.
                            fragment.onResume();
                        } else {
                            if (!fragment.isAdded()) {
                                transaction.add(R.id.bomb_container, fragment);
                            }
                        }
                        transaction.show(fragment);
                        selected = i;
                    } else {
                        transaction.hide(fragments.get(i));
                    }
                }
                transaction.commitAllowingStateLoss();
            }
        });
    }

    public void httpClassify() {
        // Errors are ignored here (the category click asks again while the list is empty), and a
        // status other than 200 leaves the previous list in place.
        HttpManager.getAsyn(HttpConstant.NOTICE_SIGN,
                new HttpManager.ResultCallback<RankBomClassifyResp>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(RankBomClassifyResp response) {
                        // A non-null 200 response replaces the list, so the popup reads the newest
                        // categories the next time it opens.
                        if (response != null && response.getStatus() == 200) {
                            classifyRespList = response.getData();
                        }
                    }
                });
    }

    /**
     * Replaces the list contents with three new fragments in radio order, each tagged with its tab
     * under "tab" and the category under "sign". Any previous instances must be detached first, as
     * the category callback does, because they are dropped here.
     */
    public void instantFragment(String sign) {
        fragments.clear();
        ChildBombFragment cuanhong = new ChildBombFragment();
        Bundle bundlecuanhong = new Bundle();
        bundlecuanhong.putString("tab", "蹿红");
        bundlecuanhong.putString("sign", sign);
        cuanhong.setArguments(bundlecuanhong);
        fragments.add(cuanhong);

        ChildBombFragment qitian = new ChildBombFragment();
        Bundle bundleqitian = new Bundle();
        bundleqitian.putString("tab", "七天");
        bundleqitian.putString("sign", sign);
        qitian.setArguments(bundleqitian);
        fragments.add(qitian);

        ChildBombFragment zongbang = new ChildBombFragment();
        Bundle bundlezongbang = new Bundle();
        bundlezongbang.putString("tab", "总榜");
        bundlezongbang.putString("sign", sign);
        zongbang.setArguments(bundlezongbang);
        fragments.add(zongbang);
    }

    @Override
    public Class<?> getClazz() {
        return IndexTodayActivity.class;
    }
}
