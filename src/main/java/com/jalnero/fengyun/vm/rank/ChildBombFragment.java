/*
 * Loads one ranking list page by page into a pull-to-refresh list. The "tab" argument picks a type
 * code, "1", "2" or "3", and every load goes through http. That method posts sign, type and the
 * shared page counter, and adds uid and token when both are stored. A PULL_FROM_START response
 * replaces the list, a PULL_FROM_END response appends to it, and in both cases page grows by one
 * only after a non-empty page. initData relies on the dialog from initBoot and the list view found
 * by initViews.
 */
package com.jalnero.fengyun.vm.rank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jubao.pullrefreshview.PullToRefreshListView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.rank.RankBombResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.adapter.rank.RankNewsContentListAdapter;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 爆料排行
 */
public class ChildBombFragment extends BaseFragment {

    private PullToRefreshListView      mlvNewsContent;
    private HttpLoadingDialog          httpLoadingDialog;

    /**
     * Created on the first successful start-mode load and shared with the adapter, so it must stay
     * the same list object afterwards.
     */
    private List<RankBombResp>         dataList;

    private RankNewsContentListAdapter adapter;

    private String                     tab;
    private String                     sign;
    /**
     * Next page number to request, starting at 1.
     */
    private int                        page;

    /**
     * False until the adapter has been created; after that, start-mode loads refill the existing
     * list instead of building a new adapter.
     */
    private boolean                    isFirstLoad;

    @Override
    public View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank_bombchild, container, false);
    }

    @Override
    public void initBoot() {
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        mlvNewsContent = findView(R.id.mlv_news_content);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Pulling up is disabled; loading more is driven by scrolling to the end instead.
        mlvNewsContent.setPullLoadEnabled(false);
        mlvNewsContent.setScrollLoadEnabled(true);

        page = 1;
        isFirstLoad = false;

        // The arguments must contain "tab", because a switch on a null String throws
        // NullPointerException; a tab matching none of the three labels loads nothing.
        Bundle bundle = getArguments();
        tab = bundle.getString("tab");
        sign = bundle.getString("sign");

        switch (tab) {
            case "蹿红":
                http(sign, "1", PullToRefreshBase.Mode.PULL_FROM_START);
                break;
            case "七天":
                http(sign, "2", PullToRefreshBase.Mode.PULL_FROM_START);
                break;
            case "总榜":
                http(sign, "3", PullToRefreshBase.Mode.PULL_FROM_START);
                break;
        }
    }

    @Override
    public void initEvents() {
        mlvNewsContent.setOnRefreshListener(new com.jubao.pullrefreshview.PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(com.jubao.pullrefreshview.PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新：从第一页重新加载

                page = 1;

                // With page reset to 1, the start-mode response replaces whatever was shown.
                switch (tab) {
                    case "蹿红":
                        http(sign, "1", PullToRefreshBase.Mode.PULL_FROM_START);
                        break;
                    case "七天":
                        http(sign, "2", PullToRefreshBase.Mode.PULL_FROM_START);
                        break;
                    case "总榜":
                        http(sign, "3", PullToRefreshBase.Mode.PULL_FROM_START);
                        break;
                }
            }

            @Override
            public void onPullUpToRefresh(com.jubao.pullrefreshview.PullToRefreshBase<ListView> refreshView) {
                // 上拉加载：加载下一页

                switch (tab) {
                    // page is left unchanged, so this asks for the page after the last non-empty
                    // one.
                    case "蹿红":
                        http(sign, "1", PullToRefreshBase.Mode.PULL_FROM_END);
                        break;
                    case "七天":
                        http(sign, "2", PullToRefreshBase.Mode.PULL_FROM_END);
                        break;
                    case "总榜":
                        http(sign, "3", PullToRefreshBase.Mode.PULL_FROM_END);
                        break;
                }

            }
        });
    }

    public void http(String sign, String type, final PullToRefreshBase.Mode mode) {
        // Without network the call returns at once after clearing both refresh indicators.
        if (hasNetWork()) {
            httpLoadingDialog.visible();
            Map<String, String> params = new HashMap<>();
            params.put("sign", sign);
            params.put("type", type);
            params.put("page", page + "");
            // A uid of -1 or an empty token means no stored login, so the request goes out without
            // user fields.
            int uid = getPreferenceHelper().getInt("uid", -1);
            String token = getPreferenceHelper().getString("token", "");
            if (uid != -1 && isNotEmpty(token)) {
                params.put("uid", uid + "");
                params.put("token", token);
            }
            // The page value is read here, at send time, so a later change to page does not affect
            // a request already sent.
            HttpManager.postAsyn(HttpConstant.NOTICE_LIST, new HttpManager.ResultCallback<RankBombResp>() {
                @Override
                public void onError(Request request, Exception e) {
                    // On error, the list and page are left unchanged; only the dialog and both
                    // refresh indicators are cleared.
                    if (httpLoadingDialog.isShowing()) httpLoadingDialog.dismiss();
                    mlvNewsContent.onPullUpRefreshComplete();
                    mlvNewsContent.onPullDownRefreshComplete();
                }

                @Override
                public void onResponse(RankBombResp response) {
                    if (null != response) {
                        if (response.getStatus() == 200) {
                            switch (mode) {
                                case PULL_FROM_START:
                                    // The first successful load builds the adapter; replies with a
                                    // non-200 status never reach this point.
                                    if (!isFirstLoad) {
                                        dataList = new ArrayList<>();
                                        // dataList holds the response's items, so later clear
                                        // and addAll act on it through the adapter.
                                        if (null != response.getData())
                                            dataList.addAll(response.getData());
                                        adapter = new RankNewsContentListAdapter(activity, dataList);
                                        mlvNewsContent.getRefreshableView().setAdapter(adapter);

                                        isFirstLoad = true;
                                    } else {
                                        // Clearing and refilling the same list lets the adapter
                                        // pick up the change through notifyDataSetChanged.
                                        dataList.clear();
                                        if (null != response.getData())
                                            dataList.addAll(response.getData());
                                        adapter.notifyDataSetChanged();
                                    }

                                    // Example: a pull-down resets page to 1, ten items come back,
                                    // and page becomes 2, so the next scroll load asks for page 2.
                                    if (null != response.getData() && response.getData().size() > 0)
                                        page++;
                                    break;
                                case PULL_FROM_END:
                                    // An empty page leaves both the list and page as they are, so
                                    // the next scroll load requests the same page again.
                                    if (null != response.getData() && response.getData().size() > 0) {
                                        dataList.addAll(response.getData());
                                        adapter.notifyDataSetChanged();
                                        page++;
                                    }
                                    break;
                            }

                        }

                    }
                    // Both indicators are cleared whatever the mode or status, so neither pull
                    // state is left spinning.
                    httpLoadingDialog.dismiss();
                    mlvNewsContent.onPullUpRefreshComplete();
                    mlvNewsContent.onPullDownRefreshComplete();
                }
            }, params);
        } else {
            mlvNewsContent.onPullUpRefreshComplete();
            mlvNewsContent.onPullDownRefreshComplete();
        }
    }

    @Override
    public Class<?> getClazz() {
        return ChildBombFragment.class;
    }

}
