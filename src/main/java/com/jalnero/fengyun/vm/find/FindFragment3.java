/*
 * Shows one news-feed tab that is either a native pull-to-refresh list or a web page, depending on
 * a server flag fetched first by httpBaiduID. On the list path, http() sends the news request and,
 * depending on the two ad-slot preferences, up to two native ad requests (BaiduNative and
 * NativeAD). Each callback sets its own "done" flag and calls showNews. showNews merges only once
 * news and every configured ad source have reported, then clears the flags for the next round.
 * Pull-down results are prepended and pull-up results appended, with the post times of the newest
 * and oldest items kept in firstNid and lastNid as the paging cursor.
 */
package com.jalnero.fengyun.vm.find;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.CpuInfoManager;
import com.jubao.pullrefreshview.PullToRefreshBase;
import com.jubao.pullrefreshview.PullToRefreshListView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.find.BaiduContentResp;
import com.jalnero.fengyun.http.entity.index.IndexNewsContentResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.vm.adapter.index.IndexNewsContentListAdapter2;
import com.jalnero.fengyun.vm.user.taskcentre.TaskChildActivity;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements NativeAD.NativeAdListener so the NativeAD callbacks below feed the same showNews join
 * point as the news and BaiduNative callbacks.
 */
public class FindFragment3 extends BaseFragment implements NativeAD.NativeAdListener {
    private TextView tvTitle;
    private WebView webView;
    private RelativeLayout rlFirstLoad;
    private LinearLayout llNoNetwork;
    private TextView tvLoadFail;
    private ImageView ivLoadFail;
    private PullToRefreshListView slvNewsContent;
    private IndexNewsContentListAdapter2 adapter;
    private TextView tvRecommendNews;

    /**
     * Channel id sent as "cid" with every news request; it is reset to 44 when the server picks
     * the list path, and a value of -1 would leave "cid" out of the request.
     */
    private int cid = 44;
    /**
     * False until the adapter has been built once; httpBaiduID sets it back to false so the next
     * showNews builds a fresh list and adapter.
     */
    private boolean isFirstLoad;
    /**
     * False means initial load or pull-down (request type 1, results prepended); true means
     * pull-up (type 2, results appended).
     */
    private boolean refreshStatus = false;
    /**
     * Latest page from the server; on pull-up, ad rows are inserted into this list object itself
     * before it is appended.
     */
    private List<IndexNewsContentResp> responseNewsData;
    /**
     * Backing list of the adapter, holding news and ad rows mixed; null until the first merge in
     * showNews.
     */
    private LinkedList<IndexNewsContentResp> newsList;
    private NativeADDataRef adItem;
    private NativeADDataRef adItem2;
    /**
     * Built in onADLoaded and null before the first successful NativeAD load.
     */
    private IndexNewsContentResp indexAdvModel;//广点通广告
    private IndexNewsContentResp indexAdvModel1;//广点通广告2
    /**
     * indexAdvModel2 to indexAdvModel5 are pre-created in initData, so slot cases that insert them
     * never add null; indexAdvModel4 and indexAdvModel5 are replaced when a BaiduNative load
     * succeeds.
     */
    private IndexNewsContentResp indexAdvModel2;
    private IndexNewsContentResp indexAdvModel3;
    private IndexNewsContentResp indexAdvModel4;//百度联盟广告
    private IndexNewsContentResp indexAdvModel5;//百度联盟广告2
    private NativeAD nativeAD;
    /**
     * The isLoadAdvContent/isLoadBiaduSsp pairs say whether a slot has a usable ad row; the
     * isLoadNews/isLoadAdv/isLoadSspAdv trio further down says whether each request has reported
     * at all.
     */
    private boolean isLoadAdvContent;
    private boolean isLoadAdvContent2;
    private boolean isLoadBiaduSsp;
    private boolean isLoadBiaduSsp2;
    /**
     * Join flags checked together in showNews; all three are cleared after each merge.
     */
    private boolean isLoadNews;
    private boolean isLoadAdv;
    private boolean isLoadSspAdv;
    /**
     * Ad type for the first slot (oneAdv) and second slot (twoAdv), read from preferences with -1
     * as default; 1 triggers a NativeAD request, 6 a BaiduNative request, and 2 and 4 are handled
     * only in the showNews switches.
     */
    private int oneAdv;
    private int twoAdv;
    /**
     * Label sent as the "action" field; it stays null until the first pull, so the initial load
     * never sends the tracking fields.
     */
    private String isRefresh;
    /**
     * When true, the next request sends "点击刷新" as the action once and clears the flag.
     */
    private boolean isClickRefresh;
    /**
     * Despite the names, firstNid and lastNid hold post times of the newest and oldest list items,
     * sent as first_time and end_time.
     */
    private String firstNid = "";
    private String lastNid = "";
    /**
     * Used only for the delayed UI changes: the retry feedback and the recommendation banner.
     */
    private Handler handler = new Handler();
    /**
     * Starts at 1 and grows after every status-200 news response, whichever direction triggered
     * it.
     */
    private int page = 1;

    @Override
    public View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_find2, container, false);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        // initData and initEvents use these views, so they must be bound before either runs.
        tvTitle= (TextView) findView(R.id.tv_title);
        webView = (WebView) findView(R.id.web_view);
        rlFirstLoad = (RelativeLayout) findView(R.id.rl_first_load);
        llNoNetwork = (LinearLayout) findView(R.id.ll_no_network);
        tvLoadFail = (TextView) findView(R.id.tv_load_fail);
        ivLoadFail = (ImageView) findView(R.id.iv_load_fail);
        slvNewsContent = (PullToRefreshListView) findView(R.id.slv_news_content);
        tvRecommendNews = (TextView) findView(R.id.tv_recommend_news);

    }

    /**
     * initData ends by calling httpBaiduID; no news or ad request is sent until that call answers
     * with the list path.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Empty placeholder rows; slot type 4 inserts indexAdvModel2 without waiting for any ad
        // load.
        indexAdvModel2 = new IndexNewsContentResp();
        indexAdvModel3=new IndexNewsContentResp();
        indexAdvModel4=new IndexNewsContentResp();
        indexAdvModel5=new IndexNewsContentResp();

        // A missing preference gives -1, which matches no slot case, so no ad request is sent and
        // showNews treats both ad sources as already done.
        oneAdv = getPreferenceHelper().getInt("index_is_show_ad_one",-1);
        twoAdv = getPreferenceHelper().getInt("index_is_show_ad_two",-1);

        // Tab title comes from preferences, falling back to the fixed label when empty.
        String name=getPreferenceHelper().getString("teo_tab_name","");
        if(isNotEmpty(name)) {
            tvTitle.setText(name);
        } else {
            tvTitle.setText("热门");
        }
        //查询百度的联盟ID请求
        httpBaiduID();

    }

    @Override
    public void initEvents() {
        // Search entry opens the search result screen.
        findView(R.id.tv_find_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FindSearchResultActivity.class);
            }
        });
        // Both pull directions reuse http(); only refreshStatus and the action label differ.
        slvNewsContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshStatus = false;
                isRefresh = "下拉刷新";
                http();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshStatus = true;
                isRefresh = "上拉刷新";
                http();
            }

        });
        // The retry panel never stays silent: with a network it reloads at once, and without one
        // it shows the loading view for one second before showing the offline message again.
        llNoNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //网络请求重新加载
                if (hasNetWork()) {
                    rlFirstLoad.setVisibility(View.VISIBLE);
                    llNoNetwork.setVisibility(View.GONE);
                    http();
                } else {
                    rlFirstLoad.setVisibility(View.VISIBLE);
                    llNoNetwork.setVisibility(View.GONE);
                    // The 1000 ms delay keeps the loading view visible long enough for a tap to
                    // show a response.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvLoadFail.setText("主人!网络君不给力!点击重试!");
                            ivLoadFail.setImageResource(R.mipmap.no_network);
                            rlFirstLoad.setVisibility(View.GONE);
                            llNoNetwork.setVisibility(View.VISIBLE);
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Starts one load round. The ad requests are sent before the news request, and their callbacks
     * may arrive in any order; showNews waits until all configured sources have answered. Without
     * a network, it only ends both spinners.
     */
    public void http() {
        if (hasNetWork()) {
            // Slot type 6 in either slot needs the BaiduNative request.
            if (oneAdv == 6 || twoAdv == 6) {
                // 百度联盟广告请求
                fetchAd(activity);
            }
            // Slot type 1 in either slot needs NativeAD; the loader is created on first use and
            // reused for later rounds.
            if (oneAdv == 1 || twoAdv == 1) {
                // add 广点通广告请求
                if (nativeAD == null) {
                    nativeAD = new NativeAD(activity, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
                }
                // Three ads are requested, but onADLoaded only uses the first two.
                int adcount = 3;//设置一次拉取的广告数量
                nativeAD.loadAD(adcount);
            }
            //新闻请求
            int uid = getPreferenceHelper().getInt("uid", -1);
            // Token and uid are sent only as a pair, when both are stored.
            String token = getPreferenceHelper().getString("token", "");

            Map<String, String> map = new HashMap<>();
            if (uid != -1 && isNotEmpty(token)) {
                map.put("token", token);
                map.put("uid", uid + "");
            }
            // The device identifier goes in "only", with a fixed text when it cannot be read.
            if (isNotEmpty(getIMEI())) {
                map.put("only", getIMEI());
            } else {
                map.put("only", "unable to get only");
            }
            map.put("page", page + "");
            if (cid != -1) {
                map.put("cid", cid + "");
            }

            // type 1 下拉刷新，2 上拉加载
            if (refreshStatus == false) {
                // Type selection: initial load (both cursors empty) sends type 1 with no time
                // fields; later pull-downs add both times; pull-up adds type 2 and the times only
                // once lastNid is known, otherwise no type is sent.
                map.put("type", "1");
            }
            // Example: after a first page whose last post time is T, a pull-up sends type 2,
            // first_time = firstNid and end_time = T.
            if (isNotEmpty(lastNid) && refreshStatus == true) {
                map.put("type", "2");
                map.put("first_time", "" + firstNid);
                map.put("end_time", "" + lastNid);
            }
            if (isNotEmpty(firstNid) && refreshStatus == false) {
                map.put("type", "1");
                map.put("first_time", "" + firstNid);
                map.put("end_time", "" + lastNid);
            }
            // Always requests feeds that may include video items.
            map.put("video", "1");
            // The tracking fields xsign, ysign, from and action are sent only when RuntimeHelper
            // has non-zero coordinates and a pull has set isRefresh.
            if (RuntimeHelper.getInstance().getX() != 0 && RuntimeHelper.getInstance().getY() != 0 && isNotEmpty(isRefresh)) {
                map.put("xsign", "" + RuntimeHelper.getInstance().getX());
                map.put("ysign", "" + RuntimeHelper.getInstance().getY());
                map.put("from", "热门_视频");
                if (isClickRefresh) {
                    map.put("action", "点击刷新");
                    isClickRefresh = false;
                } else {
                    map.put("action", isRefresh);
                }

            }
            HttpManager.postAsyn(HttpConstant.NEW_NEW_ARTICLE_LIST, new HttpManager.ResultCallback<IndexNewsContentResp>() {

                @Override
                public void onError(Request request, Exception e) {
                    // Both completions are called because the error may end either a pull-down or
                    // a pull-up.
                    slvNewsContent.onPullDownRefreshComplete();
                    slvNewsContent.onPullUpRefreshComplete();
                    rlFirstLoad.setVisibility(View.GONE);
                    llNoNetwork.setVisibility(View.VISIBLE);
                    tvLoadFail.setText("数据获取失败,点击重试！");
                    ivLoadFail.setImageResource(R.mipmap.connect_server_fail);
                }

                @Override
                public void onResponse(IndexNewsContentResp response) {
                    if (response != null) {
                        //后台返回
                        if (response.getStatus() == 200) {
                            // Only the first successful non-empty response sets lastNid.
                            if (lastNid.equals("") && response.getData().size() > 0) {
                                // lastNid is seeded once from the oldest item of the first
                                // non-empty page; showNews moves it later.
                                lastNid = response.getData().get(response.getData().size() - 1).getPosttime();
                            }
                            // Stores the page and marks news done; showNews returns without
                            // merging if an ad source is still pending, and the page counter
                            // advances either way.
                            responseNewsData = response.getData();
                            Log.i("eeee", "size::" + response.getData().size());
                            isLoadNews = true;
                            showNews();
                            //添加新闻加载更多自增页数
                            page++;

                        } else {
                            // On a non-200 status, isLoadNews stays false, so ad callbacks that
                            // arrive later cannot merge this round.
                            showToast(response.getMessage());
                            slvNewsContent.onPullDownRefreshComplete();
                            slvNewsContent.onPullUpRefreshComplete();
                        }
                    }

                }
            }, map);
        } else {
            slvNewsContent.onPullUpRefreshComplete();
            slvNewsContent.onPullDownRefreshComplete();
        }

    }

    /**
     * Join point called by the news callback and by every ad callback. Ad sources not configured
     * for either slot are marked done first. When all three flags are set, it updates the cursors,
     * inserts ad rows at fixed offsets, refreshes the list, ends the matching spinner and clears
     * all flags.
     */
    public void showNews() {
        // Example: oneAdv = 1 and twoAdv = 4 mark the BaiduNative source done here, so the merge
        // waits only for news and NativeAD.
        if (oneAdv != 6 && twoAdv != 6) {
            isLoadSspAdv=true;
        }
        if (oneAdv != 1 && twoAdv != 1) {
            isLoadAdv=true;
        }

        // Whichever of the three callbacks arrives last performs the merge.
        if (isLoadNews&&isLoadAdv&&isLoadSspAdv) {
            if (refreshStatus==false) {
                if (responseNewsData.size() > 0) {
                // The first and last post times are logged for every non-empty pull-down page.
                Log.i("qqq","first_time:::"+responseNewsData.get(0).getPosttime());
                Log.i("qqq","last_time:::"+responseNewsData.get(responseNewsData.size()-1).getPosttime());
                // Index 1 is read only when the response holds at least two items.
                String postTime = responseNewsData.size() > 1 ? responseNewsData.get(1).getPosttime() : responseNewsData.get(0).getPosttime();
                //下拉刷新存下第一个
                if (responseNewsData.get(0).getIs_new()!=2) {
                    Log.i("qqq",responseNewsData.get(0).getTitle()+"########");
                    // When the top item has is_business 1, firstNid takes the second item's time
                    // (or the first's on a one-item page), so the next pull-down cursor skips that
                    // top row.
                    if (responseNewsData.get(0).getIs_business()==1) {
                        firstNid = postTime;
                    } else {
                        firstNid = responseNewsData.get(0).getPosttime();
                    }
                }
                Log.i("qqq",responseNewsData.size()+"::::::size");
                //上拉加载存储最后一个id
                if (responseNewsData.get(0).getIs_new()==2) {
                    // A top item with is_new 2 leaves firstNid unchanged and moves lastNid to the
                    // end of this page instead.
                    lastNid = responseNewsData.get(responseNewsData.size() - 1).getPosttime();
                }
                }

                // The loading overlay is hidden once the merge runs, even for an empty page.
                rlFirstLoad.setVisibility(View.GONE);

                if (!isFirstLoad) {
                    // The first build starts a new list, so rows from an earlier list path are
                    // dropped.
                    newsList = new LinkedList<IndexNewsContentResp>();
                    newsList.addAll(0, responseNewsData);
                    // The first slot goes in at index 3 and the second at index 8, counted after
                    // the first insert. With 12 news items and both slots filled, the rows are
                    // news 0-2, ad, news 3-6, ad, news 7-11. List.add(index) needs the list to
                    // hold at least that many items, so a shorter list gets the ad at its end.
                    switch (oneAdv) {
                        case 1:
                            if (isLoadAdvContent) {
                                newsList.add(Math.min(3, newsList.size()), indexAdvModel);
                            }
                            break;
                        case 2:
                            if (isLoadAdvContent2) {
                                // The shared placeholder is re-marked with display type 8 before
                                // each insert.
                                indexAdvModel3.setImages_show(8);
                                newsList.add(Math.min(3, newsList.size()), indexAdvModel3);
                            }
                            break;
                        case 4:
                            // Slot type 4 always inserts the placeholder row, with no load flag to
                            // check.
                            indexAdvModel2.setImages_show(7);
                            newsList.add(Math.min(3, newsList.size()), indexAdvModel2);
                            break;
                        case 6:
                            if (isLoadBiaduSsp) {
                                newsList.add(Math.min(3, newsList.size()), indexAdvModel4);
                            }
                            break;
                    }
                    // The second switch runs after the first, so its offset already counts the
                    // first inserted ad row.
                    switch (twoAdv) {
                        case 1:
                            if (isLoadAdvContent2) {
                                newsList.add(Math.min(8, newsList.size()), indexAdvModel1);
                            }
                            break;
                        case 2:
                            if (isLoadAdvContent2) {
                                indexAdvModel3.setImages_show(8);
                                newsList.add(Math.min(8, newsList.size()), indexAdvModel3);
                            }
                            break;
                        case 4:
                            indexAdvModel2.setImages_show(7);
                            newsList.add(Math.min(8, newsList.size()), indexAdvModel2);
                            break;
                        case 6:
                            if (isLoadBiaduSsp2) {
                                newsList.add(Math.min(8, newsList.size()), indexAdvModel5);
                            }
                            break;
                    }
                    // Fewer than 10 rows switches from scroll-triggered loading (set in
                    // httpBaiduID) to explicit pull-up loading.
                    if (newsList.size() < 10) {
                        slvNewsContent.setPullLoadEnabled(true);
                        slvNewsContent.setScrollLoadEnabled(false);
                    }

                    // The adapter receives the slot types along with the list, so it can read
                    // both.
                    adapter = new IndexNewsContentListAdapter2(activity, newsList,oneAdv,twoAdv);
                    slvNewsContent.getRefreshableView().setAdapter(adapter);
                    // Later pull-downs take the prepend branch below instead of rebuilding.
                    isFirstLoad = true;

                } else {
                    // New items go in front of the existing rows, and the ad offsets count from
                    // the new top. Example: with 20 rows shown and 10 new items, the ads land at
                    // index 3 and 8 and the older rows move down.
                    if (responseNewsData != null && responseNewsData.size() > 0 && newsList != null) {
                        if (newsList==null) {
                            newsList=new LinkedList<IndexNewsContentResp>();
                        }
                        newsList.addAll(0, responseNewsData);
                        switch (oneAdv) {
                            case 1:
                                if (isLoadAdvContent) {
                                    newsList.add(Math.min(3, newsList.size()), indexAdvModel);
                                }
                                break;
                            case 2:
                                if (isLoadAdvContent2) {
                                    indexAdvModel3.setImages_show(8);
                                    newsList.add(Math.min(3, newsList.size()), indexAdvModel3);
                                }
                                break;
                            case 4:
                                indexAdvModel2.setImages_show(7);
                                newsList.add(Math.min(3, newsList.size()), indexAdvModel2);
                                break;
                            case 6:
                                if (isLoadBiaduSsp) {
                                    newsList.add(Math.min(3, newsList.size()), indexAdvModel4);
                                }
                                break;
                        }
                        switch (twoAdv) {
                            case 1:
                                if (isLoadAdvContent2) {
                                    newsList.add(Math.min(8, newsList.size()), indexAdvModel1);
                                }
                                break;
                            case 2:
                                if (isLoadAdvContent2) {
                                    indexAdvModel3.setImages_show(8);
                                    newsList.add(Math.min(8, newsList.size()), indexAdvModel3);
                                }
                                break;
                            case 4:
                                indexAdvModel2.setImages_show(7);
                                newsList.add(Math.min(8, newsList.size()), indexAdvModel2);
                                break;
                            case 6:
                                if (isLoadBiaduSsp2) {
                                    newsList.add(Math.min(9, newsList.size()), indexAdvModel5);
                                }
                                break;
                        }
                        // The adapter already holds newsList, so a notify is enough after the
                        // in-place edits.
                        adapter.notifyDataSetChanged();
                        // The recommendation banner appears 1.5 s after the refresh and hides 1 s
                        // later.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvRecommendNews.setVisibility(View.VISIBLE);
                                // The count is the size of the news page only, since in this
                                // branch the ad rows were inserted into newsList, not into
                                // responseNewsData.
                                tvRecommendNews.setText("为您推荐" + responseNewsData.size() + "条新闻");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tvRecommendNews.setVisibility(View.GONE);
                                    }
                                }, 1000);
                            }
                        }, 1500);
                    }
                }
                // Only the pull-down spinner is ended here; the pull-up branch ends its own
                // spinner.
                slvNewsContent.onPullDownRefreshComplete();
                //页面显示完之后把这些状态都改回来
                isLoadAdv = false;
                // After this clearing, the next round must hear again from every configured
                // source; unconfigured sources are set done again at the top of showNews.
                isLoadSspAdv = false;
                isLoadAdvContent = false;
                isLoadAdvContent2 = false;
                isLoadBiaduSsp = false;
                isLoadBiaduSsp2 = false;
                isLoadNews = false;
            } else {
                //上拉加载存储最后一个id
                if (responseNewsData != null && responseNewsData.size() > 0) {
                    // Pull-up moves the older-side cursor to the last news item before any ad rows
                    // are inserted.
                    lastNid = responseNewsData.get(responseNewsData.size() - 1).getPosttime();
                    Log.i("qqq",responseNewsData.get(responseNewsData.size() - 1).getTitle()+"########");
                    // tempData is the same list as responseNewsData, so the ads are inserted into
                    // the response list itself. Example: 10 items with both slots filled gives 12
                    // rows appended.
                    List<IndexNewsContentResp> tempData = responseNewsData;
                    switch (oneAdv) {
                        case 1:
                            if (isLoadAdvContent) {
                                tempData.add(Math.min(3, tempData.size()), indexAdvModel);
                            }
                            break;
                        case 2:
                            if (isLoadAdvContent2) {
                                indexAdvModel3.setImages_show(8);
                                tempData.add(Math.min(3, tempData.size()), indexAdvModel3);
                            }
                            break;
                        case 4:
                            indexAdvModel2.setImages_show(7);
                            tempData.add(Math.min(3, tempData.size()), indexAdvModel2);
                            break;
                        case 6:
                            if (isLoadBiaduSsp) {
                                tempData.add(Math.min(3, tempData.size()), indexAdvModel4);
                            }
                            break;
                    }
                    switch (twoAdv) {
                        case 1:
                            if (isLoadAdvContent2) {
                                tempData.add(Math.min(8, tempData.size()), indexAdvModel1);
                            }
                            break;
                        case 2:
                            if (isLoadAdvContent2) {
                                indexAdvModel3.setImages_show(8);
                                tempData.add(Math.min(8, tempData.size()), indexAdvModel3);
                            }
                            break;
                        case 4:
                            indexAdvModel2.setImages_show(7);
                            tempData.add(Math.min(8, tempData.size()), indexAdvModel2);
                            break;
                        case 6:
                            if (isLoadBiaduSsp2) {
                                tempData.add(Math.min(8, tempData.size()), indexAdvModel5);
                            }
                            break;
                    }
                    if (newsList != null && tempData != null) {
                        // New rows are appended after the existing ones, so earlier ad rows stay
                        // where they were.
                        newsList.addAll(tempData);
                    }
                    // With no list built yet, the pull-up is turned into an initial pull-down
                    // request, which builds the list.
                    if (newsList != null) {
                        adapter.notifyDataSetChanged();
                    } else {

                        refreshStatus = false;
                        http();
                    }
                }
                // Ends the pull-up spinner even when the page was empty.
                slvNewsContent.onPullUpRefreshComplete();
                //页面显示完之后把这些状态都改回来
                isLoadAdv = false;
                // The same clearing as the pull-down branch, so the next round waits for all
                // sources again.
                isLoadSspAdv = false;
                isLoadBiaduSsp = false;
                isLoadBiaduSsp2 = false;
                isLoadAdvContent = false;
                isLoadAdvContent2 = false;
                isLoadNews = false;
            }

        }
    }
    /**
     * Marks the NativeAD source done and builds up to two ad rows from the first two entries. A
     * row needs a non-empty icon URL and title, although its description is shown as the row
     * title. It always ends by calling showNews, so the merge is never blocked by this source.
     */
    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        isLoadAdv=true;
        if (list.size() > 0) {
            adItem = list.get(0);
            // Cleared first so that a second ad from an earlier round is not reused when only one
            // comes back.
            adItem2 = null;
            if (list.size()>1) {
                adItem2=list.get(1);
            }
            if (adItem != null && !TextUtils.isEmpty(adItem.getIconUrl()) && !TextUtils.isEmpty(adItem.getTitle())) {
                indexAdvModel = new IndexNewsContentResp();
                indexAdvModel.setImages_show(5);

                List<String> advImage = new ArrayList<String>();
                advImage.add(adItem.getIconUrl());
                indexAdvModel.setImages(advImage);
                indexAdvModel.setTitle(adItem.getDesc());
                // Each row keeps the whole returned list, not just its own entry.
                indexAdvModel.setNativeADDataRefList(list);
                Log.i("qqq", "标题:::::" + adItem.getDesc());
                Log.i("qqq", "展示图:::::" +adItem.getIconUrl());

                // Exposure is reported when the row is built, using the news list view, before the
                // row is shown.
                adItem.onExposured(activity.findViewById(R.id.slv_news_content));

                // A second row is built only when the first passed its checks; otherwise both
                // content flags keep their cleared values.
                if (adItem2!=null&&!TextUtils.isEmpty(adItem2.getIconUrl())&&!TextUtils.isEmpty(adItem2.getTitle())) {
                    isLoadAdvContent2=true;
                    indexAdvModel1 = new IndexNewsContentResp();
                    indexAdvModel1.setImages_show(9);
                    List<String> advImage2 = new ArrayList<String>();
                    advImage2.add(adItem2.getIconUrl());
                    indexAdvModel1.setImages(advImage2);
                    indexAdvModel1.setTitle(adItem2.getDesc());
                    indexAdvModel1.setNativeADDataRefList(list);
                    Log.i("qqq", "标题:::::" + adItem2.getDesc());
                    Log.i("qqq", "展示图:::::" +adItem2.getIconUrl());
                    adItem2.onExposured(activity.findViewById(R.id.slv_news_content));
                }
                isLoadAdvContent=true;
            }

        } else {
            // An empty result leaves both NativeAD slots without content.
            isLoadAdvContent = false;
            isLoadAdvContent2=false;
        }
        showNews();
    }

    @Override
    public void onNoAD(int i) {
        isLoadAdv=true;
        isLoadAdvContent = false;
        isLoadAdvContent2=false;
        showNews();
        Log.i("AD_DEMO", "ONNoAD:" + i);
    }

    /**
     * Status changes are ignored.
     */
    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, int i) {
        isLoadAdv=true;
        isLoadAdvContent = false;
        isLoadAdvContent2=false;
        showNews();
        Log.i("AD_DEMO", "onADError:" + i);
    }

    @Override
    public Class<?> getClazz() {
        return FindFragment3.class;
    }

    /**
     * Creates a new BaiduNative loader for each round. Every outcome sets isLoadSspAdv, so
     * showNews is never left waiting on this source; only a non-empty result fills the slot rows.
     */
    public void fetchAd(Activity activity) {
        BaiduNative baidu=new BaiduNative(activity, "YOUR_BAIDU_AD_PLACE_ID", new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                isLoadSspAdv=true;
                isLoadBiaduSsp = false;
                isLoadBiaduSsp2 = false;
                showNews();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // The first response fills slot one; a second response, if present, fills slot
                // two.
                if (list != null && list.size() > 0) {
                    isLoadSspAdv=true;
                    isLoadBiaduSsp = true;
                    indexAdvModel4 = new IndexNewsContentResp();
                    indexAdvModel4.setImages_show(5);

                    List<String> adverimage = new ArrayList<String>();
                    adverimage.add(list.get(0).getImageUrl());
                    indexAdvModel4.setImages(adverimage);
                    indexAdvModel4.setTitle(list.get(0).getDesc());
                    // Both rows keep the full response list, as with the NativeAD rows.
                    indexAdvModel4.setNrAdList(list);
                    //第二个广告
                    if (list.size() > 1) {
                        isLoadBiaduSsp2 = true;
                        indexAdvModel5 = new IndexNewsContentResp();
                        indexAdvModel5.setImages_show(9);
                        List<String> adverimage2 = new ArrayList<String>();
                        adverimage2.add(list.get(1).getImageUrl());
                        indexAdvModel5.setImages(adverimage2);
                        indexAdvModel5.setTitle(list.get(1).getDesc());
                        indexAdvModel5.setNrAdList(list);
                    } else {
                        // A single response leaves slot two empty.
                        isLoadBiaduSsp2 = false;
                    }
                    showNews();
                } else {
                    isLoadSspAdv=true;
                    isLoadBiaduSsp = false;
                    isLoadBiaduSsp2 = false;
                    showNews();
                }
            }
        });
        // Builds the request options and sends the request; results come back through the listener
        // above.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1).build();
        baidu.makeRequest(requestParameters);
    }


    /**
     * Asks the server which view to show. Flag 0 selects the native list and starts http(); any
     * other flag hides the list and loads a web page for the returned appid and channel. Without a
     * network, nothing is sent and the views are left as they are.
     */
    public void httpBaiduID() {
        if (hasNetWork()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "1");
            HttpManager.postAsyn(HttpConstant.BDCONTENT, new HttpManager.ResultCallback<BaiduContentResp>() {

                @Override
                public void onError(Request request, Exception e) {
                    // On failure only the loading overlay is hidden; neither the list nor the web
                    // page is loaded.
                    rlFirstLoad.setVisibility(View.GONE);
                }

                @Override
                public void onResponse(BaiduContentResp response) {
                    if (response != null && response.getStatus() == 200) {
                        if (response.getData().getFlag() == 0) {
                            // The list path uses scroll-triggered loading until showNews finds a
                            // short first page, forces a fresh adapter build and resets the
                            // channel id.
                            slvNewsContent.setPullLoadEnabled(false);
                            slvNewsContent.setScrollLoadEnabled(true);
                            isFirstLoad = false;
                            cid = 44;
                            rlFirstLoad.setVisibility(View.VISIBLE);
                            if (hasNetWork()) {
                                http();
                            } else {
                                rlFirstLoad.setVisibility(View.GONE);
                                llNoNetwork.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The web path swaps the list for the WebView; the loading overlay
                            // stays until the page finishes loading.
                            slvNewsContent.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                            showSelectedCpuWebPage(response.getData().getAppid(),response.getData().getChannelid());
                        }
                    } else {
                        rlFirstLoad.setVisibility(View.GONE);
                    }
                }
            }, map);
        }
    }

    private void showSelectedCpuWebPage(String appid, int channelId) {
        // The page URL comes back asynchronously through the listener and is then loaded.
        CpuInfoManager.getCpuInfoUrl(activity, appid, channelId, new CpuInfoManager.UrlListener() {
            @Override
            public void onUrl(String url) {
                Log.i("qqq", "url:::::" + url);
                handleWebViewLayout(url);
            }
        });
    }

    /**
     * initWebView runs before loadUrl, so the settings and the URL routing apply to the first
     * load; the overlay is hidden when progress reaches 100.
     */
    private void handleWebViewLayout(String url) {
        Log.i("qqq", "列表的url:::" +url);
        initWebView();
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress==100){
                    rlFirstLoad.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Scroll bars are turned off in both directions.
        webView.setVerticalScrollBarEnabled(false);//垂直不显示
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        WebSettings webSettings = webView.getSettings();
        // 设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // 设置支持DOM Storage
        webSettings.setDomStorageEnabled(true);
        // Every navigation is handled here and returns true. URLs containing "detail" open a
        // content screen, m.baidu.com URLs open a titled screen, and all others load in place. A
        // URL matching both tests goes to the content screen because "detail" is checked first.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//在webview中跳转url
                Log.i("qqq", "终极加载页面:::" + url);
                if (url.contains("detail")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    startActivity(BaiduContentShowActivity.class, bundle);
                } else if (url.contains("m.baidu.com")) {
                    Bundle bd = new Bundle();
                    bd.putString("title", "百度搜索");
                    bd.putString("link", url);
                    startActivity(TaskChildActivity.class, bd);

                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }
}
