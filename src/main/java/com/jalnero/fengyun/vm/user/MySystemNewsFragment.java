/*
 * Shows the stored user's system news as a paged list fetched from the server. Showing the
 * fragment or pulling down resets the page counter to 1 and reloads, while pulling up requests the
 * next page. All three paths go through httpGetData, whose callback fills or extends one shared
 * list behind one adapter. The page field and the isFirstLoad flag carry state between requests,
 * and page only advances after a successful, non-empty reply.
 */
package com.jalnero.fengyun.vm.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jubao.pullrefreshview.PullToRefreshBase;
import com.jubao.pullrefreshview.PullToRefreshListView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user.UserNewsSysInfoResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.adapter.user.UserSystemNewsAdapter;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySystemNewsFragment extends BaseFragment {

    private HttpLoadingDialog httpLoadingDialog;
    private PullToRefreshListView prlCollectContent;
    private FrameLayout flEmpty;

    /**
     * Number of the page the next request asks for; it rises only after a non-empty 200 reply, so
     * after page 1 loads it holds 2.
     */
    private int page = 1;
    /**
     * Stays true until the first non-empty first-page reply builds the adapter; later first-page
     * replies reuse that adapter and list.
     */
    private boolean isFirstLoad = true;
    private UserSystemNewsAdapter adapter;
    /**
     * The list taken from the first reply and handed to the adapter; later loads change its
     * contents in place so the adapter sees them.
     */
    private List<UserNewsSysInfoResp> dataList;

    @Override
    public View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mysystemnews, container, false);
    }

    @Override
    public void initBoot() {
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        flEmpty = (FrameLayout) findView(R.id.fl_empty);
        prlCollectContent = (PullToRefreshListView) findView(R.id.prl_collect_content);
    }

    /**
     * Runs on every visibility change, so each return to this page reloads from page 1 and
     * restores scroll loading; it uses prlCollectContent, which initViews assigns.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            page = 1;
            httpGetData(1);
            prlCollectContent.setPullLoadEnabled(false);
            prlCollectContent.setScrollLoadEnabled(true);

        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initEvents() {
        prlCollectContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                httpGetData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Does not reset page, so it asks for whatever page the last success left, e.g. 3
                // after two successful loads.
                httpGetData(2);
            }
        });
    }

    /**
     * @param tag 1为初始化以及下拉更新  2为上拉加载更多
     */
    public void httpGetData(final int tag) {
        // Missing preferences fall back to an empty token and uid -1, and the request is still
        // sent with them.
        final String token = getPreferenceHelper().getString("token", "");
        final int uid = getPreferenceHelper().getInt("uid", -1);

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("uid", uid + "".trim());
        params.put("page", page + "");
        httpLoadingDialog.visible();
        HttpManager.postAsyn(HttpConstant.NEWS_SYSTEM, new HttpManager.ResultCallback<UserNewsSysInfoResp>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failure on the first page hides the list but leaves the empty view unchanged;
                // a failure while loading more keeps the shown items.
                if (page == 1) {
                    prlCollectContent.setVisibility(View.GONE);
                }
                if (httpLoadingDialog.isShowing()) {
                    httpLoadingDialog.dismiss();
                }
                // Both completion calls run so whichever indicator is active, pull-down or
                // pull-up, stops.
                prlCollectContent.onPullUpRefreshComplete();
                prlCollectContent.onPullDownRefreshComplete();
            }

            @Override
            public void onResponse(UserNewsSysInfoResp response) {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        // Status 200 with items is the only path that changes the list or page; a
                        // null reply or other status only dismisses the dialog and stops the
                        // indicators.
                        if (response.getData() != null && response.getData().size() > 0) {
                            flEmpty.setVisibility(View.GONE);
                            prlCollectContent.setVisibility(View.VISIBLE);
                            switch (tag) {
                                case 1:
                                    // Only the first successful first-page load creates the
                                    // adapter and binds it; a later pull-down replaces the list
                                    // contents instead.
                                    if (isFirstLoad) {
                                        dataList = response.getData();
                                        adapter = new UserSystemNewsAdapter(activity, dataList);
                                        prlCollectContent.getRefreshableView().setAdapter(adapter);
                                        isFirstLoad = false;
                                        // A first load of fewer than 10 items, say 7, switches
                                        // from scroll loading to pull loading; this check runs
                                        // only on that first load.
                                        if (response.getData().size() < 10) {
                                            prlCollectContent.setPullLoadEnabled(true);
                                            prlCollectContent.setScrollLoadEnabled(false);
                                        }
                                    } else {
                                        dataList.clear();
                                        dataList.addAll(response.getData());
                                        adapter.notifyDataSetChanged();

                                    }
                                    // Page also advances after a refresh, so a pull-down reply for
                                    // page 1 leaves page at 2.
                                    page++;
                                    break;
                                case 2:
                                    dataList.addAll(response.getData());
                                    adapter.notifyDataSetChanged();
                                    page++;
                                    break;
                            }

                        } else if (page == 1) {
                            // An empty or missing data list on the first page shows the empty
                            // view and hides the list, and page stays unchanged.
                            flEmpty.setVisibility(View.VISIBLE);
                            prlCollectContent.setVisibility(View.GONE);
                        }
                    }
                }
                // Dismissed for every reply, including null and non-200 ones.
                httpLoadingDialog.dismiss();

                prlCollectContent.onPullUpRefreshComplete();
                prlCollectContent.onPullDownRefreshComplete();
            }
        }, params);
    }

    @Override
    public Class<?> getClazz() {
        return MySystemNewsFragment.class;
    }
}
