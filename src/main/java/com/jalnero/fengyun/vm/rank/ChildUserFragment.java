/*
 * Shows one user ranking as a pull-to-refresh list, loaded one page at a time. initData reads the
 * "tab", "key" and "classify" arguments, maps the tab label to a request key ("阅读榜" to "2", "收入榜"
 * to "3", "分享榜" to "1") and calls http for the first page. The refresh listener set in initEvents
 * calls http again, either with PULL_FROM_START after resetting page or with PULL_FROM_END to
 * append. http posts to the rank list endpoint, and its callback fills or extends dataList and
 * advances page. On failure the callback inflates a retry panel whose tap calls http again.
 */
package com.jalnero.fengyun.vm.rank;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jubao.pullrefreshview.PullToRefreshListView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.rank.RankUserResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.adapter.rank.RankUserListAdapter;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * 用户榜
 */
public class ChildUserFragment extends BaseFragment{
    private PullToRefreshListView mlvContent;
    private RankUserListAdapter adapter;

    private ViewStub vsConnectFail;
    private TextView tvFail;
    private GifImageView gifLoad;
    private HttpLoadingDialog httpLoadingDialog;
    private RelativeLayout rlFail;

    /**
     * Number of the next page to request: it is set to 1 in initData and on pull-down, and grows
     * by one only when a response brings at least one item.
     */
    private int page;
    /**
     * Rows shown by adapter; the adapter keeps this same list object, so later loads clear it or
     * append to it in place instead of replacing it.
     */
    private List<RankUserResp> dataList;
    /**
     * Stays false until the first successful PULL_FROM_START response; while it is false, http
     * shows the loading dialog and a start response builds a new adapter.
     */
    private boolean isFirstLoad;
    private String tab;
    private String key;
    /**
     * Request key of the last failed request, reused by the retry tap.
     */
    private String currentKey;
    /**
     * Read from the arguments and passed through to RankUserListAdapter.
     */
    private int classify;



    /**
     * Posts the half-second delay before a retry request.
     */
    private Handler handler=new Handler();


    @Override
    public View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank_userchild,container,false);
    }

    @Override
    public void initBoot() {
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        mlvContent = (PullToRefreshListView) findView(R.id.mlv_news_content);
        vsConnectFail = (ViewStub) findView(R.id.vs_connect_fail);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mlvContent.setPullLoadEnabled(false);
        mlvContent.setScrollLoadEnabled(true);
        page=1;
        isFirstLoad = false;
        Bundle bundle = getArguments();
        tab = bundle.getString("tab");
        key = bundle.getString("key");
        classify=bundle.getInt("classify");
        // Any tab label other than these three sends no request.
        switch (tab){
            case "阅读榜":
                // The tab's request key goes first and the "key" argument second, so http sends
                // the argument as "name"; for example "阅读榜" with key "x" posts key=2, name=x,
                // page=1.
                http("2",key, PullToRefreshBase.Mode.PULL_FROM_START);

                break;
            case "收入榜":
                http("3",key, PullToRefreshBase.Mode.PULL_FROM_START);
                break;
            case "分享榜":
                http("1",key, PullToRefreshBase.Mode.PULL_FROM_START);
                break;
        }
    }

    @Override
    public void initEvents() {
        mlvContent.setOnRefreshListener(new com.jubao.pullrefreshview.PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(com.jubao.pullrefreshview.PullToRefreshBase<ListView> refreshView) {
                // Reset so that the reload asks for page 1 and the START branch replaces the list
                // rather than appending to it.
                page=1;
                switch (tab) {
                    case "阅读榜":
                        http("2", key, PullToRefreshBase.Mode.PULL_FROM_START);
                        break;
                    case "收入榜":
                        http("3", key, PullToRefreshBase.Mode.PULL_FROM_START);
                        break;
                    case "分享榜":
                        http("1", key, PullToRefreshBase.Mode.PULL_FROM_START);
                        break;
                }
            }

            @Override
            public void onPullUpToRefresh(com.jubao.pullrefreshview.PullToRefreshBase<ListView> refreshView) {
                // page is not reset here because it already holds the next page, for example 3
                // after two non-empty loads.
                switch (tab) {
                    case "阅读榜":
                        http("2", key, PullToRefreshBase.Mode.PULL_FROM_END);
                        break;
                    case "收入榜":
                        http("3", key, PullToRefreshBase.Mode.PULL_FROM_END);
                        break;
                    case "分享榜":
                        http("1", key, PullToRefreshBase.Mode.PULL_FROM_END);
                        break;
                }
            }
        });


    }
    /**
     * Requests one page of the rank list. The first argument is sent as "key", the second as
     * "name", with the current value of page. With no network nothing is sent and both pull
     * states are ended at once.
     */
    public void http(final String key, final String name, final PullToRefreshBase.Mode mode) {
        if(hasNetWork()){
            Map<String, String> param = new HashMap<>();
            param.put("key", key);
            param.put("name", name);
            param.put("page", page + "");
            // Shown only until the first successful start load; later requests show no dialog.
            if (!isFirstLoad) {
                httpLoadingDialog.visible();
            }
            HttpManager.postAsyn(HttpConstant.RANK_LIST, new HttpManager.ResultCallback<RankUserResp>() {
                @Override
                public void onError(Request request, Exception e) {
                    if (httpLoadingDialog.isShowing()) {
                        httpLoadingDialog.dismiss();
                    }
                    // Both pull states are ended because one callback serves both modes.
                    mlvContent.onPullUpRefreshComplete();
                    mlvContent.onPullDownRefreshComplete();

                    // Remember this request's key so the retry tap reissues the same list, with
                    // the same mode and the current page.
                    currentKey=key;
                    // The first VISIBLE call inflates the stub, and the views below are then
                    // looked up in the inflated layout.
                    vsConnectFail.setVisibility(View.VISIBLE);
                    tvFail = (TextView) findView(R.id.tv_not_network);
                    rlFail = (RelativeLayout) findView(R.id.rl_not_network);
                    gifLoad = (GifImageView) findView(R.id.gif_load);
                    tvFail.setText("数据获取失败,点击重试！");
                    Drawable img_off = getResources().getDrawable(R.mipmap.connect_server_fail);
                    img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
                    tvFail.setCompoundDrawables(null, img_off, null, null);
                    // Each failure sets a new listener that replaces the previous one, so a retry
                    // uses this request's name and mode.
                    rlFail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gifLoad.setVisibility(View.VISIBLE);
                            tvFail.setVisibility(View.GONE);
                            // The gif shows for 500 ms before the text returns and the request is
                            // sent again; if that request also fails, this handler is set up
                            // again.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    gifLoad.setVisibility(View.GONE);
                                    tvFail.setVisibility(View.VISIBLE);
                                    http(currentKey, name, mode);
                                }
                            }, 500);
                        }
                    });



                }

                @Override
                public void onResponse(RankUserResp rankUserResp) {
                    // A null response or any other status changes no data, but execution still
                    // reaches the lines below that end the pull states and dismiss the dialog.
                    if (rankUserResp != null && rankUserResp.getStatus() == 200) {
                        // A success hides the failure panel left by an earlier error.
                        if(vsConnectFail.getVisibility()==View.VISIBLE){
                            vsConnectFail.setVisibility(View.GONE);
                        }

                        switch (mode) {
                            case PULL_FROM_START:
                                if (!isFirstLoad) {
                                    // A null data field gives an empty list; otherwise the adapter
                                    // holds the response's own list.
                                    dataList = new ArrayList<RankUserResp>();
                                    if (rankUserResp.getData() != null) {
                                        dataList = rankUserResp.getData();
                                    }
                                    adapter = new RankUserListAdapter(activity, dataList,classify);
                                    mlvContent.getRefreshableView().setAdapter(adapter);
                                    isFirstLoad = true;
                                } else {
                                    // Refill in place, because the adapter holds this list object.
                                    dataList.clear();
                                    if (rankUserResp.getData() != null) {
                                        dataList.addAll(rankUserResp.getData());
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                                // An empty page leaves page unchanged; for example, at 1 a later
                                // pull-up asks for page 1 again.
                                if (rankUserResp.getData() != null && rankUserResp.getData().size() > 0) {
                                    page++;
                                }
                                break;
                            case PULL_FROM_END:
                                // Missing or empty data appends nothing and keeps page, so the
                                // next pull-up asks for the same page.
                                if (rankUserResp.getData() != null && rankUserResp.getData().size() > 0) {
                                    // Builds the adapter when no start load has succeeded yet, for
                                    // example after the first request failed.
                                    if (adapter == null) {
                                        dataList = new ArrayList<RankUserResp>();
                                        adapter = new RankUserListAdapter(activity, dataList,classify);
                                        mlvContent.getRefreshableView().setAdapter(adapter);
                                    }
                                    dataList.addAll(rankUserResp.getData());
                                    adapter.notifyDataSetChanged();
                                    page++;
                                }
                                break;
                        }
                    }
                    mlvContent.onPullUpRefreshComplete();
                    mlvContent.onPullDownRefreshComplete();
                    httpLoadingDialog.dismiss();
                }
            }, param);
        } else {
            // With no network nothing is sent, and the pull indicators are ended so the list does
            // not stay refreshing.
            mlvContent.onPullUpRefreshComplete();
            mlvContent.onPullDownRefreshComplete();
        }

    }

    @Override
    public Class<?> getClazz() {
        return ChildUserFragment.class;
    }
}
