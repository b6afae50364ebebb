/*
 * Shows one user's comments as a paged pull-to-refresh list, with the user id taken from the
 * fragment argument "uid". initData reads the id and asks for the first page. Pull-down resets the
 * page counter and reloads, and pull-up asks for the next page. httpEvaluate posts uid and page to
 * the comment-list endpoint. On a 200 reply it either builds the adapter, replaces the rows or
 * appends them, and it advances page only after a non-empty result. initViews has to run before
 * initData, which already uses mlvContent.
 */
package com.jalnero.fengyun.vm.rank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jubao.pullrefreshview.PullToRefreshBase;
import com.jubao.pullrefreshview.PullToRefreshListView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.rank.RankEvaluateResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.adapter.rank.RankEvaluateListAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点评列表
 */
public class RankEvaluateFragment extends BaseFragment {

    private PullToRefreshListView mlvContent;
    /**
     * Stays true until the first 200 reply to a state-1 request. That reply builds the adapter,
     * and every later refresh refills the existing list instead.
     */
    private boolean isFirstLoad = true;

    /**
     * Holds -1 until initData reads the argument; httpEvaluate sends no request while it is -1.
     */
    private int uid = -1;

    private List<RankEvaluateResp> dataList;
    private RankEvaluateListAdapter adapter;

    /**
     * Next page to request, starting at 1. An empty page does not advance it, so the next pull-up
     * asks for the same page again.
     */
    private int page = 1;

    private RelativeLayout rlNoData;

    @Override
    public View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank_evaluate, container, false);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        mlvContent = (PullToRefreshListView) findView(R.id.mlv_content);
        rlNoData = (RelativeLayout) findView(R.id.rl_no_data);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts with loading triggered by scrolling to the bottom; the first load may switch this
        // to a pull-up gesture.
        mlvContent.setPullLoadEnabled(false);
        mlvContent.setScrollLoadEnabled(true);

        uid = getArguments().getInt("uid");
        // Relies on page still holding its initial 1, since only pull-down resets it.
        httpEvaluate(1);
    }

    @Override
    public void initEvents() {
        mlvContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                httpEvaluate(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                httpEvaluate(2);
            }
        });
    }

    // 加载点评
    public void httpEvaluate(final int state) {
        // state 1 replaces the list (first load or pull-down) and state 2 appends the next page.
        // Returning early still closes both indicators so no spinner is left running.
        if (uid == -1 || !hasNetWork()) {
            mlvContent.onPullUpRefreshComplete();
            mlvContent.onPullDownRefreshComplete();
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", "" + uid);
        map.put("page", "" + page);
        // Both callbacks end by closing the pull-up and pull-down indicators, whichever gesture
        // started the request.
        HttpManager.postAsyn(HttpConstant.COMMENT_LIST, new HttpManager.ResultCallback<RankEvaluateResp>() {
            @Override
            public void onError(Request request, Exception e) {
                mlvContent.onPullUpRefreshComplete();
                mlvContent.onPullDownRefreshComplete();
            }

            @Override
            public void onResponse(RankEvaluateResp response) {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        switch (state) {
                            //下拉刷新
                            case 1:
                                // The adapter is built around the reply's own list, so the later
                                // clear and addAll calls change the rows it shows.
                                if (isFirstLoad){
                                    dataList = new ArrayList<RankEvaluateResp>();
                                    if (response.getData() != null) dataList = response.getData();
                                    adapter = new RankEvaluateListAdapter(activity, dataList);
                                    mlvContent.getRefreshableView().setAdapter(adapter);
                                    // Example: a first page of 4 rows is under 10, so scroll
                                    // loading is turned off and the user pulls up instead; 10 or
                                    // more rows keep scroll loading.
                                    if (dataList.size() < 10){
                                        mlvContent.setPullLoadEnabled(true);
                                        mlvContent.setScrollLoadEnabled(false);
                                    }
                                }else {
                                    // An empty refresh keeps the rows already shown.
                                    if (response.getData() != null && response.getData().size() > 0){
                                        dataList.clear();
                                        dataList.addAll(response.getData());
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                // Example: a first page of 10 rows moves page from 1 to 2 for the
                                // next pull-up.
                                if (response.getData() != null && response.getData().size() > 0){
                                    rlNoData.setVisibility(View.GONE);
                                    page++;
                                }
                                // Set even when the first page is empty, so later refreshes take
                                // the refill branch.
                                isFirstLoad = false;
                                break;
                                //上拉加载
                            case 2:
                                // The dataList check covers a pull-up that arrives before any
                                // state-1 reply. Example: 7 rows from page 2 are appended and page
                                // becomes 3.
                                if (dataList != null && response.getData() != null && response.getData().size() > 0){
                                    dataList.addAll(response.getData());
                                    adapter.notifyDataSetChanged();
                                    rlNoData.setVisibility(View.GONE);
                                    page++;
                                }
                                break;
                        }
                    }else {
                        // The no-data view is shown only for a non-200 status on the first page.
                        // A later non-empty page hides it again.
                        if (page == 1){
                            rlNoData.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Also runs after a null or non-200 reply.
                mlvContent.onPullUpRefreshComplete();
                mlvContent.onPullDownRefreshComplete();
            }
        }, map);
    }

    @Override
    public Class<?> getClazz() {
        return RankEvaluateFragment.class;
    }
}
