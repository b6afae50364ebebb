/*
 * Shows one news channel as a pull-to-refresh list, loading pages from the article-list endpoint
 * and mixing in ad rows from the NativeAD and BaiduNative SDKs plus a fixed ad item. http() starts
 * each cycle by firing the ad requests that the two slot codes (oneAdv, twoAdv) call for, then
 * posting the news request. Each callback stores its result in fields and calls showNews, which
 * builds or extends the list only once the news flag and both ad completion flags are set, then
 * clears them all. Pull-down requests prepend newer items and pull-up requests append older ones;
 * firstNid, lastNid and page carry the paging cursor between cycles. EventBus messages and
 * visibility changes drive automatic loads, and two helpers show full-screen popups.
 */
package com.jalnero.fengyun.vm.index;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.jubao.pullrefreshview.PullToRefreshBase;
import com.jubao.pullrefreshview.PullToRefreshListView;
import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.index.IndexNewsContentResp;
import com.jalnero.fengyun.http.entity.index.IndexShowActivityResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.MyEvent;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.vm.adapter.index.IndexNewsContentListAdapter2;
import com.jalnero.fengyun.vm.user.IncomeDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.squareup.okhttp.Request;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class IndexContentFragment3 extends BaseFragment implements NativeAD.NativeAdListener {
    private String channelName;
    /**
     * Channel id from the arguments; -1 means none was given, and the request then carries no cid.
     */
    private int cid = -1;
    private PullToRefreshListView slvNewsContent;
    private LinearLayout llNoNetwork;
    private boolean scrollFlag = false;// 标记是否滑动
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView tvRecommendNews;
    private IndexNewsContentListAdapter2 adapter;
    private int taskType = 0;
    private RelativeLayout rlFirstLoad;
    private boolean refreshStatus = false;//false 为下拉  true 为上拉
    /**
     * Ad slot codes read from preferences: slot one is inserted at index 3 and slot two at index
     * 8. Codes 1, 2, 4 and 6 place an ad; -1 (the default) or any other value places none.
     */
    private int oneAdv;
    private int twoAdv;
    private boolean isFirstLoad;//是否已完成首次加载
    /**
     * Label sent as the action field. Only the pull listeners set it, so it stays unset until the
     * first pull, and no tracking fields are sent before that.
     */
    private String isRefresh;
    /**
     * firstNid and lastNid hold posttime strings, sent as first_time and end_time; an empty string
     * means there is no cursor yet.
     */
    private String firstNid = "";
    private String lastNid = "";
    private Handler handler = new Handler();
    private ImageView ivTask;
    private OnUpdateTabLayout onUpdateTabLayout;
    private NativeAD nativeAD;
    private NativeADDataRef adItem;
    private NativeADDataRef adItem2;
    private boolean isLoadAdvContent, isLoadAdvContent2;//广点通预取数据
    private boolean isLoadBiaduSsp, isLoadBiaduSsp2;//百度联盟广告展示判断ad1 & ad2
    /**
     * Completion flags for the Baidu request and the NativeAD request, separate from the content
     * flags above: a side can be complete with no ad to show.
     */
    private boolean isLoadSspAdv, isLoadAdv;//是否加载了栏目广告+百度
    private boolean registerSuccess;
    private boolean isStart;
    private TextView tvLoadFail;
    private ImageView ivLoadFail;
    /**
     * Set by the refresh_index event so the next request reports its action as a click refresh;
     * http clears it once used.
     */
    private boolean isClickRefresh;
    /**
     * Latest news page from the request, read by showNews once the join completes.
     */
    private List<IndexNewsContentResp> responseNewsData;
    /**
     * indexAdvModel and indexAdvModel1 stay null until onADLoaded builds them. The others exist
     * from initData, and each successful Baidu load replaces indexAdvModel4 and indexAdvModel5.
     */
    private IndexNewsContentResp indexAdvModel;
    private IndexNewsContentResp indexAdvModel1;
    private IndexNewsContentResp indexAdvModel2;
    private IndexNewsContentResp indexAdvModel3;
    private IndexNewsContentResp indexAdvModel4;
    private IndexNewsContentResp indexAdvModel5;
    private boolean isLoadNews;
    private boolean isFragmentShow;
    /**
     * Rows given to the adapter, news and ads mixed. It is null before the first load and after
     * onDestroyView, and that null is what triggers a load when the fragment becomes visible.
     */
    private LinkedList<IndexNewsContentResp> newsList;
    /**
     * True while the fragment is visible; the delayed load checks it, so a page the user leaves
     * quickly does not load.
     */
    private boolean isLoad;
    /**
     * Sent with every request and advanced after each successful news response, starting at 1.
     */
    private int page=1;

    /**
     * bootView runs for each new view, so registration is guarded; EventBus throws if the same
     * subscriber registers twice.
     */
    @Override
    public View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 注册事件EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.fragment_index_content4, container, false);
    }

    /**
     * Unregistering happens only here, so events keep arriving while the view is destroyed but the
     * fragment itself is kept.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        rlFirstLoad = (RelativeLayout) findView(R.id.rl_first_load);
        llNoNetwork = (LinearLayout) findView(R.id.ll_no_network);
        tvLoadFail = (TextView) findView(R.id.tv_load_fail);
        ivLoadFail = (ImageView) findView(R.id.iv_load_fail);
        slvNewsContent = (PullToRefreshListView) findView(R.id.slv_news_content);
        tvRecommendNews = (TextView) findView(R.id.tv_recommend_news);
        ivTask = (ImageView) findView(R.id.iv_task);
    }

    /**
     * Requires fragment arguments containing my_channel; cid defaults to -1. The ad slot codes are
     * read from preferences here, so a changed setting takes effect when this runs again.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        indexAdvModel2 = new IndexNewsContentResp();
        indexAdvModel3 = new IndexNewsContentResp();
        indexAdvModel4 = new IndexNewsContentResp();
        indexAdvModel5 = new IndexNewsContentResp();
        oneAdv = getPreferenceHelper().getInt("index_is_show_ad_one", -1);
        twoAdv = getPreferenceHelper().getInt("index_is_show_ad_two", -1);

        // Starts with scroll-triggered loading at the end of the list; showNews switches to manual
        // pull-up loading when the first list is short.
        slvNewsContent.setPullLoadEnabled(false);
        slvNewsContent.setScrollLoadEnabled(true);
        isFirstLoad = false;
        Bundle arguments = getArguments();
        channelName = arguments.getString("my_channel");
        cid = arguments.getInt("cid", -1);

        rlFirstLoad.setVisibility(View.VISIBLE);
        // isStart is set when a visibility change found no network before the views existed, so
        // the no-network layout is applied now instead.
        if (isStart) {
            rlFirstLoad.setVisibility(View.GONE);
            llNoNetwork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Can run before the views exist. Becoming visible resets the red-task flag, shows the
     * no-network layout (or defers it through isStart), and schedules a load one second later.
     * Hiding the fragment clears isLoad, which drops a load scheduled by a brief visit.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isLoad=true;
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //完成任务的状态始终要重置
            RuntimeHelper.getInstance().setIsShowRedTask(false);
            if (noNetWork()) {
                if (rlFirstLoad != null && slvNewsContent != null && llNoNetwork != null) {
                    rlFirstLoad.setVisibility(View.GONE);
                    llNoNetwork.setVisibility(View.VISIBLE);
                } else {
                    isStart = true;
                }
            }
            // The delayed task loads only if the fragment is still visible and has no list yet, so
            // returning to a channel that is already filled does not reload it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLoad) {
                        if (newsList == null){
                            http();
                        }
                    }
                }
            }, 1000);
            isFragmentShow = true;
        } else {
            if (ivTask != null) {
                ivTask.setVisibility(View.GONE);
            }
            isFragmentShow = false;
            isLoad=false;
        }
    }

    /**
     * Dropping newsList makes the delayed check in setUserVisibleHint load the channel again the
     * next time it becomes visible.
     */
    @Override
    public void onDestroyView() {
        Log.i("qqq", "当前频道销毁。。。。。");
        super.onDestroyView();
        newsList = null;
    }

    @Override
    public void initEvents() {
        slvNewsContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // refreshStatus tells http which cursor to send and tells showNews whether to
                // prepend or append.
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
        // On a retry tap with network, the loading layout shows and the request goes out at once.
        // Without network, the loading layout shows for one second, then the no-network layout
        // returns with the network failure text.
        llNoNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasNetWork()) {
                    rlFirstLoad.setVisibility(View.VISIBLE);
                    llNoNetwork.setVisibility(View.GONE);
                    http();
                } else {
                    rlFirstLoad.setVisibility(View.VISIBLE);
                    llNoNetwork.setVisibility(View.GONE);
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
     * EventBus calls this on the main thread because of the onEventMainThread name. refresh_index
     * and get_red_task are handled only while this fragment is visible, so only the visible
     * channel reacts. The registration part runs in every registered fragment, but the
     * RuntimeHelper check lets only the first one record it.
     */
    public void onEventMainThread(MyEvent event) {
        String msg = event.getMsg();

        if (isFragmentShow) {
            if (isNotEmpty(msg) && msg.equals("refresh_index")) {
                isClickRefresh = true;
                // isClickRefresh makes the next request report its action as a click refresh
                // instead of the pull label.
                slvNewsContent.getRefreshableView().setSelection(0);
                slvNewsContent.doPullRefreshing(true, 500);
            }
            if (isNotEmpty(msg) && msg.equals("get_red_task")) {
                RuntimeHelper.getInstance().setIsShowRedTask(true);
                // With isFirstLoad false and the list emptied, the next showNews rebuilds newsList
                // and creates a new adapter instead of prepending.
                isFirstLoad = false;
                if (newsList != null) {
                    newsList.clear();
                }
                slvNewsContent.getRefreshableView().setSelection(0);
                slvNewsContent.doPullRefreshing(true, 500);
            }
        }

        boolean isRegisterSuccess = event.isRegisterSuccess();
        boolean isRegister = RuntimeHelper.getInstance().isRegister();

        //注册成功，记录注册状态
        if (isRegisterSuccess && !isRegister) {
            registerSuccess = true;
            RuntimeHelper.getInstance().setRegister(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards my_channel_name and the update flag from that result. setOnUpdateTabLayout must
        // have been called first, because the listener is used without a null check.
        if (requestCode == 1001 && resultCode == 1002) {
            if (data != null) {
                String channelName = data.getStringExtra("my_channel_name");
                boolean update = data.getBooleanExtra("update", false);
                onUpdateTabLayout.UpdateTabLayout(channelName, update);
            }
        }
    }

    /**
     * Starts one request cycle; without network it only ends both pull states. Ad requests go
     * out first so their callbacks can race the news response. Whichever answers last triggers
     * the list update in showNews.
     */
    public void http() {
        if (hasNetWork()) {
            // Baidu ads are requested only when a slot uses code 6, and NativeAD ads only when a
            // slot uses code 1; showNews marks an unused side complete on its own.
            if (oneAdv==6||twoAdv==6){
                fetchAd(activity);
            }
            // NativeAD is created on first need and then reused. It asks for 3 ads, of which
            // onADLoaded reads the first two.
            if (oneAdv==1||twoAdv==1){
                if (nativeAD == null) {
                    nativeAD = new NativeAD(activity, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", this);
                }
                int count = 3;
                nativeAD.loadAD(count);
            }

            //登录后传入用户uid和token
            int uid = getPreferenceHelper().getInt("uid", -1);
            String token = getPreferenceHelper().getString("token", "");
            Map<String, String> map = new HashMap<>();

            if (uid != -1 && isNotEmpty(token)) {
                map.put("token", token);
                map.put("uid", uid + "");
            }
            // The only field is always present: it holds the IMEI when one is available and a
            // fixed text otherwise.
            if (isNotEmpty(getIMEI())) {
                map.put("only", getIMEI());
            } else {
                map.put("only", "unable to get only");
            }
            // Every request sends page, starting at 1.
            map.put("page",page+"");
            if (cid != -1) {
                map.put("cid", cid + "");
            }

            // A pull-down always sends type 1 and adds first_time and end_time once firstNid is
            // known. A pull-up sends type 2 with both cursors only when lastNid is non-empty;
            // otherwise it sends no type at all. Example: the first load, with empty cursors,
            // sends type 1 and page 1 only.
            if (!refreshStatus) {
                map.put("type", 1 + "");
            }
            if (isNotEmpty(lastNid) && refreshStatus) {
                map.put("type", 2 + "");
                map.put("first_time", firstNid + "");
                map.put("end_time", lastNid + "");
            }
            if (isNotEmpty(firstNid) && !refreshStatus) {
                map.put("type", 1 + "");
                map.put("first_time", firstNid + "");
                map.put("end_time", lastNid + "");
            }
            // Tracking fields go out only when both RuntimeHelper coordinates are non-zero and a
            // pull has happened. A refresh started by refresh_index is reported once as a click
            // refresh.
            if (RuntimeHelper.getInstance().getX() != 0 && RuntimeHelper.getInstance().getY() != 0 && isNotEmpty(isRefresh)) {
                map.put("xsign", RuntimeHelper.getInstance().getX() + "");
                map.put("ysign", RuntimeHelper.getInstance().getY() + "");
                map.put("from", channelName);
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
                    // A failed request ends both pull states and swaps the loading layout for the
                    // server-failure message.
                    slvNewsContent.onPullDownRefreshComplete();
                    slvNewsContent.onPullUpRefreshComplete();
                    rlFirstLoad.setVisibility(View.GONE);
                    llNoNetwork.setVisibility(View.VISIBLE);
                    tvLoadFail.setText("数据获取失败," + "点击重试！");
                    ivLoadFail.setImageResource(R.mipmap.connect_server_fail);
                }

                @Override
                public void onResponse(IndexNewsContentResp response) {
                    if (response != null) {
                        if (response.getStatus() == 200) {
                                // The first successful response seeds lastNid with the posttime of
                                // the last item, so the first pull-up already has an end cursor
                                // and sends type 2.
                                if (lastNid.equals("") && response.getData().size() > 0){
                                    lastNid = response.getData().get(response.getData().size()-1).getPosttime();
                                }
                                responseNewsData = response.getData();
                                Log.i("eeee","size::"+response.getData().size());
                                isLoadNews = true;
                                showNews();
                                // page advances after showNews, counting successful news responses
                                // in either direction.
                                page++;
                        } else {
                            // A non-200 status shows the server message and ends both pull states
                            // without touching the list or the cursors.
                            showToast(response.getMessage());
                            slvNewsContent.onPullDownRefreshComplete();
                            slvNewsContent.onPullUpRefreshComplete();
                        }
                    }
                }
            }, map);

        } else {
            // Without network, both pull indicators are ended so the list does not stay in a
            // refreshing state.
            slvNewsContent.onPullUpRefreshComplete();
            slvNewsContent.onPullDownRefreshComplete();
        }

    }

    /**
     * Join point called from the news callback and from every ad callback. It does nothing until
     * isLoadNews, isLoadAdv and isLoadSspAdv are all true. Example: with oneAdv 1 and twoAdv 4,
     * the news arrives first and isLoadSspAdv is set here because no slot uses 6. isLoadAdv is
     * still false, so nothing happens until onADLoaded sets it and calls showNews again.
     */
    public void showNews() {
        // A side whose SDK no slot uses is marked complete right away.
        if (oneAdv != 6 && twoAdv != 6) {
            isLoadSspAdv = true;
        }
        if (oneAdv != 1 && twoAdv != 1) {
            isLoadAdv = true;
        }
        if (isLoadNews && isLoadAdv && isLoadSspAdv) {

            if (!refreshStatus) {//下刷
                // Cursors move only for a non-empty page; an empty pull-down keeps the old
                // firstNid and lastNid.
                if (responseNewsData.size() > 0) {
                Log.i("qqq", "first_time:::" + responseNewsData.get(0).getPosttime());
                Log.i("qqq", "last_time:::" + responseNewsData.get(responseNewsData.size() - 1).getPosttime());
                // This is the second item's posttime, or the first item's when the page holds one
                // item. It becomes firstNid when the head item is flagged as an ad (is_business
                // 1).
                String postTime = responseNewsData.size() > 1 ? responseNewsData.get(1).getPosttime() : responseNewsData.get(0).getPosttime();
                //is_new 1是推荐 2是普通

                if (responseNewsData.get(0).getIs_new()!=2){
                    Log.i("qqq", responseNewsData.get(0).getTitle() + "########");
                    //广告标识 1 广告   0 非广告
                    if (responseNewsData.get(0).getIs_business()==1) {
                        firstNid = postTime;
                    }else {
                        firstNid = responseNewsData.get(0).getPosttime();
                    }
                }
                Log.i("qqq", responseNewsData.size() + "::::::size");
                //is_new为2时，以最后一条内容的发布时间作为上拉起始时间
                if (responseNewsData.get(0).getIs_new() == 2) {
                    lastNid = responseNewsData.get(responseNewsData.size() - 1).getPosttime();
                }
                }
                // The loading layout is hidden whenever a pull-down completes the join, even for
                // an empty page.
                rlFirstLoad.setVisibility(View.GONE);
                // First load, or the first after get_red_task: a fresh list replaces any old one
                // and gets a new adapter.
                if (!isFirstLoad) {

                    newsList = new LinkedList<>();
                    newsList.addAll(0, responseNewsData);
                    // Slot one goes at index min(3, size). With 20 news items the ad becomes the
                    // fourth row; with 2 items it is appended at index 2. Codes 1, 2 and 6 are
                    // skipped when their content flag is false.
                    switch (oneAdv) {
                        case 1:
                            if (isLoadAdvContent) {
                                newsList.add(Math.min(3, newsList.size()), indexAdvModel);
                            }
                            break;
                        case 2:
                            if (isLoadAdvContent2) {
                                // Code 2 places indexAdvModel3 with images_show 8 and depends on
                                // isLoadAdvContent2, which only onADLoaded sets to true.
                                indexAdvModel3.setImages_show(8);
                                newsList.add(Math.min(3, newsList.size()), indexAdvModel3);
                            }
                            break;
                        case 4:
                            // Code 4 places indexAdvModel2 with images_show 7 without waiting for
                            // any ad request.
                            indexAdvModel2.setImages_show(7);
                            newsList.add(Math.min(3, newsList.size()), indexAdvModel2);
                            break;
                        case 6:
                            if (isLoadBiaduSsp) {
                                newsList.add(Math.min(3, newsList.size()), indexAdvModel4);
                            }
                            break;
                        default:
                            break;
                    }
                    // Slot two goes at min(8, size), counted after slot one was inserted. With 20
                    // news items and both slots filled, the ads sit at indexes 3 and 8, with four
                    // news rows between them. If both slots use code 2 or both use code 4, the
                    // same object is inserted twice.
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
                        default:
                            break;
                    }
                    // A first list with fewer than 10 rows, ads included, switches from
                    // scroll-triggered loading to manual pull-up loading.
                    if (newsList.size() < 10) {
                        slvNewsContent.setPullLoadEnabled(true);
                        slvNewsContent.setScrollLoadEnabled(false);
                    }
                    adapter = new IndexNewsContentListAdapter2(activity, newsList, oneAdv, twoAdv);
                    slvNewsContent.getRefreshableView().setAdapter(adapter);
                    isFirstLoad = true;
                    // The activity popup is requested only on the channel named 推荐, only for a
                    // logged-in user, and only until RuntimeHelper records it as shown.
                    if (channelName.equals("推荐") && RuntimeHelper.getInstance().isLogin() && !RuntimeHelper.getInstance().isShowActivity()) {
                        isShowActivity(slvNewsContent);
                    }
                    // The guide event is posted on each first load while guide_index is still
                    // false and the fragment is visible.
                    boolean guideIndex = AppApplication.getPreferenceHelper().getBoolean("guide_index", false);
                    if (!guideIndex && isFragmentShow) {
                        EventBus.getDefault().post(new MyEvent("event_bus_guide_index"));
                    }
                }
                //下拉刷新有新纪录时，插入列表并显示推荐新闻提示
                else {
                    // Later pull-downs prepend the new page to the existing list, so the ad
                    // indexes 3 and 8 count from the new head and earlier ads move further down.
                    if (responseNewsData != null && responseNewsData.size() > 0 && newsList != null) {
                        if (newsList == null){
                            newsList = new LinkedList<>();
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
                            default:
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
                                    newsList.add(Math.min(8, newsList.size()), indexAdvModel5);
                                }
                                break;
                            default:
                                break;
                        }
                        adapter.notifyDataSetChanged();
                        // The banner appears 1500 ms after the update and hides 1000 ms later. Its
                        // count is the size of the news page alone, because the ads went into
                        // newsList, not responseNewsData.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvRecommendNews.setVisibility(View.VISIBLE);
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
                // All join flags are cleared after the update, so the next cycle waits for fresh
                // news and ad callbacks. Clearing the content flags also keeps an ad from this
                // cycle out of the next page.
                slvNewsContent.onPullDownRefreshComplete();
                isLoadAdv = false;
                isLoadSspAdv = false;
                isLoadAdvContent = false;
                isLoadAdvContent2 = false;
                isLoadBiaduSsp = false;
                isLoadBiaduSsp2 = false;
                isLoadNews = false;
                if (registerSuccess) {
                    registerSuccess = false;
                }
            } else {//上刷
                // A non-empty pull-up moves the oldest-item cursor to the last item of this page.
                if (responseNewsData.size() > 0) {
                lastNid = responseNewsData.get(responseNewsData.size() - 1).getPosttime();
                Log.i("qqq", responseNewsData.get(responseNewsData.size() - 1).getTitle() + "########");
                }

                // Here tempData is the same list object as responseNewsData, so the ad items are
                // inserted into the page itself before it is appended. With a 10-item page, the
                // ads land at page indexes 3 and 8, after every row already shown.
                if (responseNewsData != null && responseNewsData.size() > 0) {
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
                        default:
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
                        default:
                            break;
                    }
                    if (newsList != null && tempData != null) {
                        newsList.addAll(tempData);
                    }
                    // If the view was destroyed in the meantime, newsList is null, and the request
                    // is sent again as a pull-down instead of appending to a missing list.
                    if (newsList != null) {
                        adapter.notifyDataSetChanged();
                    }else {
                        //当newsList=null，重新走一次请求
                        refreshStatus = false;
                        http();
                    }
                }
                slvNewsContent.onPullUpRefreshComplete();
                isLoadAdv = false;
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
     * Reads at most two of the returned ads. The first becomes indexAdvModel (images_show 5) for
     * code 1 in slot one, and the second becomes indexAdvModel1 (images_show 9) for slot two. Both
     * models carry the whole returned list.
     */
    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        Log.i("qqq", "广告拉去成功,共拉取::::" + list.size() + ":::::条广告");
        isLoadAdv = true;
        // An empty result still marks the NativeAD side complete and clears both content flags, so
        // no NativeAD row is inserted.
        if (list.size() > 0) {
            adItem = list.get(0);
            adItem2 = null;
            if (list.size() > 1) {
                adItem2 = list.get(1);
            }
            // An ad is used only if it has both an icon URL and a title, though the text shown is
            // its description. The second ad is considered only when the first passes.
            if (adItem != null && !TextUtils.isEmpty(adItem.getIconUrl()) && !TextUtils.isEmpty(adItem.getTitle())) {
                indexAdvModel = new IndexNewsContentResp();
                indexAdvModel.setImages_show(5);//腾讯广告
                List<String> advImage = new ArrayList<>();
                advImage.add(adItem.getIconUrl());
                indexAdvModel.setImages(advImage);//腾讯左图展示
                indexAdvModel.setTitle(adItem.getDesc());//腾讯标题展示
                indexAdvModel.setNativeADDataRefList(list);//广点通广告列表
                Log.i("qqq", "标题:::::" + adItem.getDesc());
                Log.i("qqq", "展示图:::::" + adItem.getIconUrl());
                // Exposure is reported against the list view as soon as the ad is prepared, before
                // showNews inserts it.
                adItem.onExposured(activity.findViewById(R.id.slv_news_content));
                if (adItem2 != null && !TextUtils.isEmpty(adItem2.getIconUrl()) && !TextUtils.isEmpty(adItem2.getTitle())) {
                    isLoadAdvContent2 = true;
                    indexAdvModel1 = new IndexNewsContentResp();
                    indexAdvModel1.setImages_show(9);//腾讯广告
                    List<String> advImage2 = new ArrayList<>();
                    advImage2.add(adItem2.getIconUrl());
                    indexAdvModel1.setImages(advImage2);//腾讯左图展示
                    indexAdvModel1.setTitle(adItem2.getDesc());//腾讯标题展示
                    indexAdvModel1.setNativeADDataRefList(list);//广点通广告列表
                    Log.i("qqq", "标题:::::" + adItem2.getDesc());
                    Log.i("qqq", "展示图:::::" + adItem2.getIconUrl());
                    adItem2.onExposured(activity.findViewById(R.id.slv_news_content));
                }
                isLoadAdvContent = true;
            }
        } else {
            isLoadAdvContent = false;
            isLoadAdvContent2 = false;
        }
        // showNews is called for every result, so the join also completes without a usable ad.
        showNews();
    }

    /**
     * A no-fill result finishes the NativeAD side of the join without content, so the news list is
     * still shown.
     */
    @Override
    public void onNoAD(int i) {
        isLoadAdv = true;
        isLoadAdvContent = false;
        isLoadAdvContent2 = false;
        showNews();
        Log.i("AD_DEMO", "ONNoAD:" + i);
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }

    /**
     * An ad error is handled like no fill: the NativeAD side completes empty and showNews runs.
     */
    @Override
    public void onADError(NativeADDataRef nativeADDataRef, int i) {
        isLoadAdv = true;
        isLoadAdvContent = false;
        isLoadAdvContent2 = false;
        showNews();
        Log.i("AD_DEMO", "onADError:" + i);
    }

    /**
     * Makes a new BaiduNative request on every call, and its listener fills the Baidu half of the
     * join. Failure and an empty list both mark that side complete with no content.
     */
    public void fetchAd(Activity activity) {
        // Step 0. 创建Native Ad对象
        BaiduNative baidu = new BaiduNative(activity, "YOUR_BAIDU_AD_PLACE_ID", new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode arg0) {
                isLoadSspAdv = true;
                isLoadBiaduSsp = false;
                isLoadBiaduSsp2 = false;
                showNews();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> arg0) {
                // The first response becomes indexAdvModel4 for slot one. Both models keep the
                // full response list alongside their own image and description.
                if (arg0 != null && arg0.size() > 0) {
                    isLoadSspAdv = true;
                    isLoadBiaduSsp = true;
                    indexAdvModel4 = new IndexNewsContentResp();
                    indexAdvModel4.setImages_show(5);//百度广告
                    List<String> advImage = new ArrayList<>();
                    advImage.add(arg0.get(0).getImageUrl());
                    indexAdvModel4.setImages(advImage);//百度左图展示
                    indexAdvModel4.setTitle(arg0.get(0).getDesc());//百度标题展示
                    indexAdvModel4.setNrAdList(arg0);
                    // With only one response, isLoadBiaduSsp2 stays false and code 6 inserts
                    // nothing in slot two.
                    if (arg0.size() > 1) {
                        isLoadBiaduSsp2 = true;
                        indexAdvModel5 = new IndexNewsContentResp();
                        indexAdvModel5.setImages_show(9);//百度广告
                        List<String> advImage2 = new ArrayList<>();
                        advImage2.add(arg0.get(1).getImageUrl());
                        indexAdvModel5.setImages(advImage2);//百度左图展示
                        indexAdvModel5.setTitle(arg0.get(1).getDesc());//百度标题展示
                        indexAdvModel5.setNrAdList(arg0);
                    } else {
                        isLoadBiaduSsp2 = false;
                    }
                    showNews();
                } else {
                    isLoadSspAdv = true;
                    isLoadBiaduSsp = false;
                    isLoadBiaduSsp2 = false;
                    showNews();
                }
            }
        });
        // Step 1. 创建RequestParameters准备请求参数
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        // Step 2. 调用makeRequest发送广告请求
        baidu.makeRequest(requestParameters);
    }

    /**
     * Callback through which onActivityResult passes a channel name and update flag to the host.
     */
    public interface OnUpdateTabLayout {
        void UpdateTabLayout(String channelName, boolean update);
    }

    public void setOnUpdateTabLayout(OnUpdateTabLayout onUpdateTabLayout) {
        this.onUpdateTabLayout = onUpdateTabLayout;
    }

    /**
     * Shows a full-screen focusable popup over the list. The close icon dismisses it, and the
     * button opens IncomeDetailActivity before dismissing.
     */
    public void registerSuccessPop() {
        //设置contentView
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_register_success, null);
        final PopupWindow mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        mPopWindow.setContentView(contentView);
        mPopWindow.setFocusable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android versions.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);

        LinearLayout llPopContent = (LinearLayout) contentView.findViewById(R.id.ll_pop_content);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        Button btnLook = (Button) contentView.findViewById(R.id.btn_look);
        // Alpha 150 of 255 makes the content background partly transparent; the layout must give
        // ll_pop_content a background, or getBackground() returns null.
        llPopContent.getBackground().setAlpha(150);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        btnLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IncomeDetailActivity.class, 1);
                mPopWindow.dismiss();
            }
        });

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        mPopWindow.showAtLocation(slvNewsContent, Gravity.CENTER, 0, 0);
    }

    /**
     * Fetches the popup image URL and, on status 200 with a non-empty URL, shows it in a
     * full-screen popup anchored on viewChosen. Errors are ignored. setShowActivity(true) is
     * recorded only after the popup is shown, so a failed or empty fetch lets the next first load
     * try again.
     */
    public void isShowActivity(final View viewChosen) {
        if (hasNetWork()) {
            HttpManager.getAsyn(HttpConstant.POPUP_MESS, new HttpManager.ResultCallback<IndexShowActivityResp>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(IndexShowActivityResp response) {
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            if (isNotEmpty(response.getData().getPopupMess())) {
                                //设置contentView
                                View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_show_activity, null);
                                final PopupWindow mPopWindow = new PopupWindow(contentView,
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                                mPopWindow.setContentView(contentView);
                                mPopWindow.setFocusable(true);
                                mPopWindow.setBackgroundDrawable(new BitmapDrawable());
                                mPopWindow.setOutsideTouchable(true);

                                // In pop_show_activity, ll_pop_content is cast to a
                                // RelativeLayout, unlike the LinearLayout with the same id in the
                                // register popup.
                                RelativeLayout rlPopContent = (RelativeLayout) contentView.findViewById(R.id.ll_pop_content);
                                ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
                                ImageView image = (ImageView) contentView.findViewById(R.id.image);

                                rlPopContent.getBackground().setAlpha(150);
                                ivClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPopWindow.dismiss();
                                    }
                                });

                                // ImageLoader fills the image asynchronously, so the popup can
                                // appear before the picture does.
                                imageLoader.displayImage(response.getData().getPopupMess(), image);
                                mPopWindow.showAtLocation(viewChosen, Gravity.CENTER, 0, 0);
                                RuntimeHelper.getInstance().setShowActivity(true);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public Class<?> getClazz() {
        return IndexContentFragment3.class;
    }
}
