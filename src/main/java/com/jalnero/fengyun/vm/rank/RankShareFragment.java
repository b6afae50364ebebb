/*
 * Shows a paged list of one user's shared or collected items, picked by the "tab" argument.
 * initData reads tab and uid and loads the first page. Pull-down reloads from page 1, and pull-up
 * or scrolling to the end requests the next page. The two loaders post uid and page and share the
 * same state: on the first non-empty success they build the adapter, later they replace or append
 * the list, and each success advances page. Each reply, error or missing network then stops both
 * refresh indicators.
 */
package com.jalnero.fengyun.vm.rank;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jubao.pullrefreshview.PullToRefreshBase;
import com.jubao.pullrefreshview.PullToRefreshListView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.rank.RankCollectionResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.adapter.rank.RankPersonCollectionListAdapter;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享/收藏列表
 */
public class RankShareFragment extends BaseFragment {

    /**
     * Pull-to-refresh wrapper; its inner ListView, from getRefreshableView, receives the adapter.
     */
    private PullToRefreshListView mlvContent;
    private RankPersonCollectionListAdapter adapter;

    /**
     * "分享" routes requests to the share endpoint. In the refresh handlers any other value goes to
     * the collection endpoint.
     */
    private String tab;   //分享/收藏
    private RelativeLayout rlNoData;   //无数据提示
    private TextView tvStatus;   //状态提醒
    /**
     * Holds the response's own item list after the first load; later loads clear or extend it in
     * place, followed by notifyDataSetChanged.
     */
    private List<RankCollectionResp> dataList;
    /**
     * Stays true until the first non-empty success; while it is true, every success is handled as
     * state 1 and builds the adapter.
     */
    private boolean isFirstLoad;  //首次加载控制
    /**
     * Requests are skipped only while uid is -1. Bundle.getInt returns 0 when the key is absent,
     * so -1 stays only if the caller passes it.
     */
    private int uid = -1;  //用户id
    /**
     * Next page to request. It starts at 1, goes back to 1 on pull-down, and is incremented after
     * each non-empty success.
     */
    private int page;

    @Override
    public View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view.
        return inflater.inflate(R.layout.fragment_rank_share, container, false);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        mlvContent = (PullToRefreshListView) findView(R.id.mlv_content);
        rlNoData = (RelativeLayout) findView(R.id.rl_no_data);
        tvStatus = (TextView) findView(R.id.tv_status);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        /**
         * ListView设置
         */
        mlvContent.setPullLoadEnabled(false);
        mlvContent.setScrollLoadEnabled(true);

        // Scroll loading was turned on just above, so reaching the end of the list requests more.
        // The flag and page reset make the first reply build the adapter.
        isFirstLoad = true;
        page = 1;

        Bundle bundle = getArguments();

        // The arguments must carry "tab", because a switch on a null String throws
        // NullPointerException.
        tab = bundle.getString("tab");
        uid = bundle.getInt("uid");
        // A tab matching neither case sends no first request.
        switch (tab) {
            case "分享":
                httpShare(1);
                break;
            case "收藏":
                httpCollection(1);
                break;
        }

    }

    @Override
    public void initEvents() {

        mlvContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page makes the request ask for page 1, and state 1 then replaces the
                // list instead of appending.
                page = 1;
                if (tab.equals("分享")) {
                    httpShare(1);
                } else {
                    httpCollection(1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page already points past the last loaded page, so state 2 fetches and appends
                // the following one.
                if (tab.equals("分享")) {
                    httpShare(2);
                } else {
                    httpCollection(2);
                }
            }
        });
    }

    /**
     * State 1 loads or reloads the first page, and state 2 appends the next page. Without a uid
     * nothing is sent. Without a network connection nothing is sent either, and both refresh
     * indicators are stopped.
     */
    public void httpShare(final int state) {
        if (uid != -1) {
            if (hasNetWork()) {
                Map<String, String> map = new HashMap<String, String>();
                // Both parameters are sent as strings.
                map.put("uid", uid + "");
                map.put("page", page + "");

                HttpManager.postAsyn(HttpConstant.SHARE_LIST,
                        new HttpManager.ResultCallback<RankCollectionResp>() {

                            @Override
                            public void onError(Request request, Exception e) {
                                // On failure the list and page stay unchanged, so the next pull-up
                                // asks for the same page again.
                                mlvContent.onPullUpRefreshComplete();
                                mlvContent.onPullDownRefreshComplete();
                            }

                            @Override
                            public void onResponse(RankCollectionResp response) {
                                if (response != null) {
                                    if (response.getStatus() == 200) {
                                        if (response.getData() != null && response.getData().size() > 0) {
                                            // isFirstLoad overrides state. For example, if page 1
                                            // came back empty, page stays 1 and a pull-up sends
                                            // page 1 with state 2; because isFirstLoad is still
                                            // true, case 1 runs and builds the adapter.
                                            switch (isFirstLoad ? 1 : state) {
                                                case 1:
                                                    rlNoData.setVisibility(View.GONE);
                                                    if (isFirstLoad) {
                                                        dataList = new ArrayList<RankCollectionResp>();
                                                        // The adapter receives the response list; the clear
                                                        // and addAll calls below change dataList and then
                                                        // notify the adapter.
                                                        dataList = response.getData();
                                                        adapter = new RankPersonCollectionListAdapter(activity, dataList);
                                                        mlvContent.getRefreshableView().setAdapter(adapter);
                                                        isFirstLoad = false;
                                                        // A first page of fewer than 10 items turns scroll
                                                        // loading off and pull loading on. With 7 items, the
                                                        // user must pull up to ask for page 2.
                                                        if (response.getData().size() < 10) {
                                                            mlvContent.setPullLoadEnabled(true);
                                                            mlvContent.setScrollLoadEnabled(false);
                                                        }
                                                    } else {
                                                        // This is a pull-down reload after the adapter
                                                        // exists: contents are replaced in place, so the
                                                        // same adapter stays attached.
                                                        dataList.clear();
                                                        dataList.addAll(response.getData());
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                    // After a first page, page becomes 2, and the next
                                                    // pull-up sends page=2.
                                                    page++;
                                                    break;
                                                case 2:
                                                    // Appends the page's items after the existing ones
                                                    // without resetting scroll position.
                                                    dataList.addAll(response.getData());
                                                    adapter.notifyDataSetChanged();
                                                    page++;
                                                    break;
                                            }
                                        } else {
                                            // An empty reply on a later page changes nothing and
                                            // does not advance page. Only page 1 shows the empty
                                            // placeholder.
                                            if (page == 1) {
                                                rlNoData.setVisibility(View.VISIBLE);
                                                tvStatus.setText("分享暂时空空如也~~~");
                                                Drawable drawable = getResources().getDrawable(R.mipmap.not_share);
                                                // setCompoundDrawables draws with the bounds already
                                                // on the drawable, so bounds are set to its minimum
                                                // size first.
                                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                                tvStatus.setCompoundDrawables(null, drawable, null, null);
                                            }
                                        }
                                    } else {
                                        // A non-200 status on page 1 gets the same placeholder as
                                        // an empty list. A null response skips both branches and
                                        // only stops the indicators.
                                        if (page == 1) {
                                            rlNoData.setVisibility(View.VISIBLE);
                                            tvStatus.setText("分享暂时空空如也~~~");
                                            Drawable drawable = getResources().getDrawable(R.mipmap.not_share);
                                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                            tvStatus.setCompoundDrawables(null, drawable, null, null);
                                        }
                                    }
                                }
                                // Runs for every response, so neither indicator is left spinning.
                                mlvContent.onPullUpRefreshComplete();
                                mlvContent.onPullDownRefreshComplete();
                            }
                        }, map);
            } else {
                // Without a network no request is made, but the indicators still stop, so a pull
                // gesture always finishes.
                mlvContent.onPullUpRefreshComplete();
                mlvContent.onPullDownRefreshComplete();
            }
        }
    }

    /**
     * Follows the same page and state rules as httpShare, posting to the collection list. A null
     * response is folded into the failure branch, which on page 1 shows the placeholder without
     * setting text or icon. With uid at -1 nothing happens and the indicators are not stopped.
     */
    public void httpCollection(final int state) {
        if (uid != -1) {
            if (hasNetWork()) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", uid + "");
                map.put("page", page + "");

                HttpManager.postAsyn(HttpConstant.COLLECTION_LIST,
                        new HttpManager.ResultCallback<RankCollectionResp>() {

                            @Override
                            public void onError(Request request, Exception e) {
                                mlvContent.onPullUpRefreshComplete();
                                mlvContent.onPullDownRefreshComplete();
                            }

                            @Override
                            public void onResponse(RankCollectionResp response) {
                                if (response != null && response.getStatus() == 200) {
                                    if (response.getData() != null && response.getData().size() > 0) {
                                        // Same override as in httpShare: until the first non-empty
                                        // success, any state builds the adapter.
                                        switch (isFirstLoad ? 1 : state) {
                                            case 1:
                                                rlNoData.setVisibility(View.GONE);
                                                if (isFirstLoad) {
                                                    dataList = new ArrayList<RankCollectionResp>();
                                                    dataList = response.getData();
                                                    adapter = new RankPersonCollectionListAdapter(activity, dataList);
                                                    mlvContent.getRefreshableView().setAdapter(adapter);
                                                    isFirstLoad = false;
                                                    // Same under-10 rule: a short first page switches to
                                                    // pull loading only.
                                                    if (response.getData().size() < 10) {
                                                        mlvContent.setPullLoadEnabled(true);
                                                        mlvContent.setScrollLoadEnabled(false);
                                                    }
                                                } else {
                                                    dataList.clear();
                                                    dataList.addAll(response.getData());
                                                    adapter.notifyDataSetChanged();
                                                }
                                                page++;
                                                break;
                                            case 2:
                                                dataList.addAll(response.getData());
                                                adapter.notifyDataSetChanged();
                                                page++;
                                                break;
                                        }
                                    } else {
                                        // Empty replies after page 1 leave the list and page as
                                        // they are.
                                        if (page == 1) {
                                            rlNoData.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    if (page == 1) {
                                        rlNoData.setVisibility(View.VISIBLE);
                                    }
                                }
                                // Runs after every response, including a null one.
                                mlvContent.onPullUpRefreshComplete();
                                mlvContent.onPullDownRefreshComplete();
                            }
                        }, map);
            } else {
                mlvContent.onPullUpRefreshComplete();
                mlvContent.onPullDownRefreshComplete();
            }
        }
    }

    @Override
    public Class<?> getClazz() {
        // Returns this class for BaseFragment's getClazz.
        return RankShareFragment.class;
    }
}
