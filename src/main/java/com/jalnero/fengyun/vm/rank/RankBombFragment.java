/*
 * Shows the hot-article rankings as three child lists, for the tabs "蹿红", "七天" and "总榜". Each list
 * is a ChildBombFragment3 placed in bomb_container and switched by the radio group.
 * instantFragment rebuilds the three children with a category sign, and initData shows the first
 * child with an empty sign and starts httpClassify. The category button opens a RankGridPopWindow
 * over the fetched categories. Picking a category swaps in new children for that category's cid
 * and shows the one at selected, the index kept by the radio listener, so the chosen tab survives
 * the switch.
 */
package com.jalnero.fengyun.vm.rank;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.rank.RankBomClassifyResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.widget.RankGridPopWindow;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**爆文
 *
 */
public class RankBombFragment extends BaseFragment{
    /**
     * Current children in radio-group child order; instantFragment replaces all of them.
     */
    private List<Fragment> fragments;
    private RadioGroup rgBomb;
    private TextView tvRankAll;
    private LinearLayout llRankAll;


    /**
     * Categories for the popup; replaced on each successful httpClassify and kept unchanged on
     * failure.
     */
    private List<RankBomClassifyResp> classifyRespList =new ArrayList<>();
    /**
     * Set when a category is picked so that isShow keeps the new label instead of restoring the
     * old one; isShow resets it.
     */
    private boolean flag=false;
    /**
     * Index in fragments of the child on screen; it starts at 0, the child initData shows.
     */
    private int selected=0;


    @Override
    public View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank_bomb,container,false);
    }

    @Override
    public void initBoot() {
    }

    @Override
    public void initViews() {
        rgBomb = (RadioGroup) findView(R.id.rg_bomb);
        llRankAll = (LinearLayout) findView(R.id.ll_rank_all);
        tvRankAll = (TextView) findView(R.id.tv_rank_all);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        fragments = new ArrayList<Fragment>();
        FragmentTransaction transactioncuanhong = getChildFragmentManager().beginTransaction();
        instantFragment("");

        // Only the first child is added here; each of the others is added the first time its radio
        // button is checked.
        if(!fragments.get(0).isAdded()){
            transactioncuanhong.add(R.id.bomb_container, fragments.get(0));
        }
        transactioncuanhong.show(fragments.get(0));
        transactioncuanhong.commitAllowingStateLoss();
        httpClassify();

    }

    @Override
    public void initEvents() {

        llRankAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(classifyRespList==null||classifyRespList.isEmpty()){
                    httpClassify();
                }
                // The label before the popup opens, which isShow restores when no category was
                // chosen; while the popup is open the label reads "收起".
                final String beforeName=getText(tvRankAll);
                tvRankAll.setText("收起");

                final RankGridPopWindow rankGridPopWindow=new RankGridPopWindow(activity,classifyRespList,beforeName);
                rankGridPopWindow.setPopWindowBottom(new RankGridPopWindow.PopWindowCallBack() {
                    @Override
                    public void setCallBack(int i) {
                        tvRankAll.setText(classifyRespList.get(i).getName());
                        flag=true;
                        // The old children are removed before instantFragment replaces the list,
                        // since after that call fragments no longer refers to them.
                        FragmentTransaction tran = getChildFragmentManager().beginTransaction();
                        tran.remove(fragments.get(0));
                        tran.remove(fragments.get(1));
                        tran.remove(fragments.get(2));

                        instantFragment(classifyRespList.get(i).getCid());
                        // Only the selected child is added now; for example, with selected at 1
                        // the new "七天" list shows, while the other two wait for their radio
                        // buttons.
                        tran.add(R.id.bomb_container,fragments.get(selected));
                        tran.show(fragments.get(selected));
                        tran.commit();
                    }

                    @Override
                    public void isShow() {
                        if(!flag){
                            tvRankAll.setText(beforeName);
                        }
                        flag=false;
                    }
                }).showView(llRankAll);
            }
        });
        rgBomb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                    FragmentTransaction tran = getChildFragmentManager().beginTransaction();

                    // Radio child i maps to entry i of fragments: the checked child is added if
                    // needed and shown, the rest are hidden, and selected records its index.
                    for (int i = 0; i < rgBomb.getChildCount(); i++) {
                        if (rgBomb.getChildAt(i).getId() == checkedId) {
                            Fragment fragment = fragments.get(i);
                            if (fragment.isAdded()) {
                                // A child that is already added gets onResume called directly when
                                // it is shown again.
                                fragment.onResume();
                            } else if(!fragment.isAdded())
                            {
                                tran.add(R.id.bomb_container, fragment);
                            }

                            tran.show(fragment);
                            selected = i;
                        } else {
                            tran.hide(fragments.get(i));
                        }
                    }
                    tran.commitAllowingStateLoss();
            }
        });
    }

    public void httpClassify() {
        HttpManager.getAsyn(HttpConstant.NOTICE_SIGN,new HttpManager.ResultCallback<RankBomClassifyResp>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(RankBomClassifyResp bomClassify) {
                // Only a status 200 response replaces the list; errors are ignored.
                if(bomClassify!=null&&bomClassify.getStatus()==200){
                    classifyRespList=bomClassify.getData();
                }
            }
        });
    }

    public void instantFragment(String sign) {
        // Drops the old references and creates three new children with the same sign; their order
        // must match the radio buttons, because the radio listener looks children up by index.
        fragments.clear();

        ChildBombFragment3 cuanhong=new ChildBombFragment3();
        Bundle bundlecuanhong=new Bundle();
        bundlecuanhong.putString("tab", "蹿红");
        bundlecuanhong.putString("sign",sign);
        cuanhong.setArguments(bundlecuanhong);
        fragments.add(cuanhong);

        ChildBombFragment3 qitian=new ChildBombFragment3();
        Bundle bundleqitian=new Bundle();
        bundleqitian.putString("tab", "七天");
        bundleqitian.putString("sign",sign);
        qitian.setArguments(bundleqitian);
        fragments.add(qitian);

        ChildBombFragment3 zongbang=new ChildBombFragment3();
        Bundle bundlezongbang=new Bundle();
        bundlezongbang.putString("tab", "总榜");
        bundlezongbang.putString("sign",sign);
        zongbang.setArguments(bundlezongbang);
        fragments.add(zongbang);
    }

    @Override
    public Class<?> getClazz() {

        return RankBombFragment.class;
    }
}
