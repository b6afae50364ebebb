/*
 * Shows one ranking list as a paged, pull-to-refresh list in which news items from a POST to
 * HttpConstant.NOTICE_LIST are mixed with native ad rows. The fragment arguments choose the
 * request type, and the preference values oneAdv and twoAdv choose which row, if any, fills slot 3
 * and slot 8. Each http call starts the news request together with a Baidu request when either
 * setting is 6 and a NativeAD request when either is 1. Every result callback sets its loaded flag
 * and calls showNews, which merges only once the news flag and both ad flags are set, then clears
 * them for the next round. isFirstLoad, isRefreshStatus and page decide whether a result builds,
 * replaces or extends the list.
 */
package com.jalnero.fengyun.vm.rank;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.jubao.pullrefreshview.PullToRefreshBase;
import com.jubao.pullrefreshview.PullToRefreshListView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.rank.RankBombResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.adapter.rank.RankNewsContentListAdapter3;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own NativeAD listener, so the ad callbacks below change the same instance state that
 * http and showNews read.
 */
public class ChildBombFragment3 extends BaseFragment implements NativeAD.NativeAdListener {

    private PullToRefreshListView prlNewsContent;

    /**
     * tab and sign come from the fragment arguments; tab picks request type "1", "2" or "3", and
     * sign is sent unchanged.
     */
    private String tab;
    private String sign;
    /**
     * Page number sent with each request; reset to 1 by pull-down and advanced only after a merge
     * that received at least one item.
     */
    private int page;
    private RankNewsContentListAdapter3 adapter;
    private HttpLoadingDialog httpLoadingDialog;
    /**
     * False until the first merge builds the adapter; while false, http shows the loading dialog
     * and showNews takes the build branch.
     */
    private boolean isFirstLoad;
    /**
     * isLoadNews, isLoadAdv and isLoadSspAdv record that the news, NativeAD and Baidu results of
     * the current round have arrived; showNews merges only when all three are true.
     */
    private boolean isLoadNews;
    private boolean isLoadAdv;
    private boolean isLoadSspAdv;
    /**
     * Whether the first and second NativeAD items were usable and built into rankBombResp and
     * rankBombResp1.
     */
    private boolean isLoadAdvContent;
    private boolean isLoadAdvContent2;
    /**
     * True for a pull-up load, which appends to dataList; false for the first load and for
     * pull-down, which build or replace it.
     */
    private boolean isRefreshStatus;

    /**
     * Ad rows built in onADLoaded from the first and second NativeAD items.
     */
    private RankBombResp rankBombResp;
    private RankBombResp rankBombResp1;
    /**
     * The list the adapter shows; created on the first merge and then cleared or extended in
     * place, never replaced.
     */
    private LinkedList<RankBombResp> dataList;
    private NativeAD nativeAD;
    private NativeADDataRef adItem;
    private NativeADDataRef adItem2;//广点通广告二
    /**
     * Ad rows are inserted into this same list object before its contents are copied into
     * dataList.
     */
    private List<RankBombResp> responseData;//新闻数据列表
    private ViewStub vsConnectFail;
    private TextView tvFail;
    private RelativeLayout rlFail;
    /**
     * Type of the request that failed, read by the retry click.
     */
    private String currentType;
    /**
     * Settings for slot 3 and slot 8, with -1 as the default, which matches no case in showNews
     * and leaves the slot empty.
     */
    private int oneAdv;
    private int twoAdv;
    /**
     * rankBombResp2 and rankBombResp3 only ever receive an images_show value, in cases 4 and 2;
     * rankBombResp4 and rankBombResp5 are replaced in onNativeLoad.
     */
    private RankBombResp rankBombResp2;
    private RankBombResp rankBombResp3;
    private RankBombResp rankBombResp4;
    private RankBombResp rankBombResp5;
    /**
     * Whether the first and second Baidu responses were built into rankBombResp4 and
     * rankBombResp5.
     */
    private boolean isLoadBiaduSsp;
    private boolean isLoadBiaduSsp2;

    @Override
    public Class<?> getClazz() {
        return ChildBombFragment3.class;
    }


    @Override
    public View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; attachment is left to the fragment.
        return inflater.inflate(R.layout.fragment_rank_bombchild, container, false);
    }

    @Override
    public void initBoot() {
        // Created once and shown by http until the first list exists.
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        prlNewsContent = (PullToRefreshListView) findView(R.id.mlv_news_content);
        vsConnectFail = (ViewStub) findView(R.id.vs_connect_fail);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // These objects make cases 2 and 4 in showNews insert a non-null row; cases 1 and 6 insert
        // only after a load flag is set along with a fresh object.
        rankBombResp2 = new RankBombResp();
        rankBombResp3 = new RankBombResp();
        rankBombResp4 = new RankBombResp();
        rankBombResp5 = new RankBombResp();
        // Read only here, so a changed preference takes effect only when initData runs again.
        oneAdv = getPreferenceHelper().getInt("index_is_show_ad_one", -1);
        twoAdv = getPreferenceHelper().getInt("index_is_show_ad_two", -1);

        // More items load when the list is scrolled to its end; showNews switches to pull-up
        // loading when the first list is shorter than 10 rows.
        prlNewsContent.setPullLoadEnabled(false);
        prlNewsContent.setScrollLoadEnabled(true);
        page = 1;
        isFirstLoad = false;
        // The arguments and their "tab" entry must be present, since a switch on a null String
        // throws NullPointerException.
        Bundle bundle = getArguments();
        tab = bundle.getString("tab");
        sign = bundle.getString("sign");
        isRefreshStatus = false;
        // Maps the tab value to request type "1", "2" or "3", the same mapping used in both
        // refresh callbacks; a tab matching none of the cases sends no request.
        switch (tab) {
            case "\u8e7f\u7ea2":
                http(sign, "1");
                break;
            case "七天":
                http(sign, "2");
                break;
            case "总榜":
                http(sign, "3");
                break;
        }
    }

    @Override
    public void initEvents() {
        prlNewsContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 and, since isFirstLoad is true after the first
                // merge, takes showNews' replace branch.
                isRefreshStatus = false;
                page = 1;
                switch (tab) {
                    case "\u8e7f\u7ea2":
                        http(sign, "1");
                        break;
                    case "七天":
                        http(sign, "2");
                        break;
                    case "总榜":
                        http(sign, "3");
                        break;
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the current page, which the previous merge already advanced, and
                // takes the append branch.
                isRefreshStatus = true;
                switch (tab) {
                    case "\u8e7f\u7ea2":
                        http(sign, "1");
                        break;
                    case "七天":
                        http(sign, "2");
                        break;
                    case "总榜":
                        http(sign, "3");
                        break;
                }
            }

        });
    }


    public void http(final String sign, final String type) {
        // Without a network both refresh indicators are closed and nothing is requested, so no
        // join round starts.
        if (!hasNetWork()) {
            prlNewsContent.onPullUpRefreshComplete();
            prlNewsContent.onPullDownRefreshComplete();
            return;
        }
        // Ad requests go out before the news request and their callbacks can arrive in any order;
        // showNews waits for each source that was started.
        if (oneAdv == 6 || twoAdv == 6) {
            fetchAd(activity);
        }
        if (oneAdv == 1 || twoAdv == 1) {
            // The NativeAD is created on the first call and reused for later loads, with this
            // fragment as listener.
            if (this.nativeAD == null) {
                this.nativeAD = new NativeAD(activity, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", ChildBombFragment3.this);
            }
            nativeAD.loadAD(3);
        }

        // The dialog appears only before the first list exists; later loads rely on the pull
        // indicators.
        if (!isFirstLoad) {
            httpLoadingDialog.visible();
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("sign", sign);
        map.put("type", type);
        map.put("page", page + "");
        // The uid and token are sent only when a uid is stored and the token passes isNotEmpty;
        // otherwise the request goes without them.
        int uid = getPreferenceHelper().getInt("uid", -1);
        String token = getPreferenceHelper().getString("token", "");
        if (uid != -1 && isNotEmpty(token)) {
            map.put("uid", uid + "");
            map.put("token", token);
        }
        HttpManager.postAsyn(HttpConstant.NOTICE_LIST, new HttpManager.ResultCallback<RankBombResp>() {
            @Override
            public void onError(Request request, Exception e) {
                if (httpLoadingDialog.isShowing()) {
                    httpLoadingDialog.dismiss();
                }
                prlNewsContent.onPullUpRefreshComplete();
                prlNewsContent.onPullDownRefreshComplete();
                currentType = type;
                // Making the ViewStub visible inflates it on the first failure, after which the
                // failure views can be found by id.
                vsConnectFail.setVisibility(View.VISIBLE);
                tvFail = (TextView) findView(R.id.tv_not_network);
                rlFail = (RelativeLayout) findView(R.id.rl_not_network);
                tvFail.setText("数据获取失败,点击重试！");
                Drawable img_off = getResources().getDrawable(
                        R.mipmap.connect_server_fail);
                img_off.setBounds(0, 0, img_off.getMinimumWidth(),
                        img_off.getMinimumHeight());
                tvFail.setCompoundDrawables(null, img_off, null, null);
                // Retry repeats the request with the captured sign and the type that failed,
                // keeping the current page.
                rlFail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        http(sign, currentType);
                    }
                });
            }

            @Override
            public void onResponse(RankBombResp response) {
                // Only status 200 updates the list. Other responses (the end of the list) leave it
                // as it is and end the loading.
                if (response != null && response.getStatus() == 200) {
                    if (vsConnectFail.getVisibility() == View.VISIBLE) {
                        vsConnectFail.setVisibility(View.GONE);
                    }
                    // The page is kept for merging; showNews then returns early if an ad result of
                    // this round is still pending.
                    responseData = response.getData();
                    isLoadNews = true;
                    showNews();
                } else {
                    httpLoadingDialog.dismiss();
                    prlNewsContent.onPullUpRefreshComplete();
                    prlNewsContent.onPullDownRefreshComplete();
                }
            }
        }, map);
    }

    public void showNews() {
        // An ad source that was not requested counts as loaded, so only the requests http actually
        // started are waited for.
        if (oneAdv != 6 && twoAdv != 6) {
            isLoadSspAdv = true;
        }
        if (oneAdv != 1 && twoAdv != 1) {
            isLoadAdv = true;
        }
        // Each callback calls this method, so it runs several times per round; only the call that
        // finds all three flags set does the merge.
        if (isLoadAdv && isLoadNews && isLoadSspAdv) {
            if (!isRefreshStatus) {//非刷新状态
                if (!isFirstLoad) {//第一次加载
                    // The first merge builds dataList and the adapter; later rounds reuse both.
                    dataList = new LinkedList<>();
                    dataList.addAll(0, responseData);
                    Log.i("qqq", "one2:::" + oneAdv);
                    // oneAdv fills index 3 and twoAdv fills index 8, and index 3 is filled first.
                    // With 10 news items, the ads end up at indexes 3 and 8 of a 12-item list, so
                    // seven news items plus the first ad come before the second ad.
                    // LinkedList.add(index) accepts an index up to the current size, so a slot
                    // past the end of a short list is skipped.
                    switch (dataList.size() >= 3 ? oneAdv : -1) {
                        // Case 1 inserts the first NativeAD row and case 6 the first Baidu row,
                        // each only if it was built; case 4 always inserts rankBombResp2, and case
                        // 2 inserts rankBombResp3 when isLoadAdvContent2 is set.
                        case 1:
                            if (isLoadAdvContent) {
                                dataList.add(3, rankBombResp);
                            }
                            break;
                        case 2:
                            if (isLoadAdvContent2) {
                                rankBombResp3.setImages_show(7);
                                dataList.add(3, rankBombResp3);
                            }
                            break;
                        case 4:
                            rankBombResp2.setImages_show(6);
                            dataList.add(3, rankBombResp2);
                            break;
                        case 6://百度ssp广告
                            if (isLoadBiaduSsp) {
                                dataList.add(3, rankBombResp4);
                            }
                            break;
                        default:

                            break;
                    }
                    // The size check sees the list after slot 3 was filled, so 7 news items plus
                    // one ad make 8 rows and the second ad is appended at index 8; case 1 here
                    // uses rankBombResp1 and case 6 rankBombResp5.
                    switch (dataList.size() >= 8 ? twoAdv : -1) {
                        case 1:
                            if (isLoadAdvContent2) {
                                dataList.add(8, rankBombResp1);
                            }
                            break;
                        case 2:
                            if (isLoadAdvContent2) {
                                rankBombResp3.setImages_show(7);
                                dataList.add(8, rankBombResp3);
                            }
                            break;
                        // With both settings 4, the same rankBombResp2 object fills both slots.
                        case 4:
                            rankBombResp2.setImages_show(6);
                            dataList.add(8, rankBombResp2);
                            break;
                        case 6://百度ssp广告
                            if (isLoadBiaduSsp2) {
                                dataList.add(8, rankBombResp5);
                            }
                            break;
                        default:

                            break;
                    }

                    // The count includes ad rows: for example 8 news items plus one ad give 9
                    // rows, which switches from scroll loading to pull-up loading.
                    if (dataList.size() < 10) {
                        prlNewsContent.setPullLoadEnabled(true);
                        prlNewsContent.setScrollLoadEnabled(false);
                    }
                    // The adapter is given both ad settings along with dataList.
                    adapter = new RankNewsContentListAdapter3(activity, dataList, oneAdv, twoAdv);
                    prlNewsContent.getRefreshableView().setAdapter(adapter);
                    isFirstLoad = true;
                } else {
                    //不是第一次加载时，替换列表数据并刷新适配器
                    dataList.clear();
                    // tempListData is the response list itself, so the ad rows are inserted into
                    // responseData before its contents are copied into the cleared dataList.
                    List<RankBombResp> tempListData = responseData;
                    Log.i("qqq", "one3:::" + oneAdv);
                    switch (tempListData.size() >= 3 ? oneAdv : -1) {
                        case 1:
                            if (isLoadAdvContent) {
                                tempListData.add(3, rankBombResp);
                            }
                            break;
                        case 2:
                            if (isLoadAdvContent2) {
                                rankBombResp3.setImages_show(7);
                                tempListData.add(3, rankBombResp3);
                            }
                            break;
                        case 4:
                            rankBombResp2.setImages_show(6);
                            tempListData.add(3, rankBombResp2);
                            break;
                        case 6:
                            if (isLoadBiaduSsp) {
                                tempListData.add(3, rankBombResp4);
                            }
                            break;
                        default:

                            break;
                    }
                    switch (tempListData.size() >= 8 ? twoAdv : -1) {
                        case 1:
                            if (isLoadAdvContent2) {
                                // Unlike the other slot-8 inserts, this case also needs more than
                                // 8 rows, so with exactly 8 nothing is added.
                                if (tempListData.size() > 8) {
                                    tempListData.add(8, rankBombResp1);
                                }
                            }
                            break;
                        case 2:
                            if (isLoadAdvContent2) {
                                rankBombResp3.setImages_show(7);
                                tempListData.add(8, rankBombResp3);
                            }
                            break;
                        case 4:
                            rankBombResp2.setImages_show(6);
                            tempListData.add(8, rankBombResp2);
                            break;
                        case 6:
                            if (isLoadBiaduSsp2) {
                                tempListData.add(8, rankBombResp5);
                            }
                            break;
                        default:

                            break;
                    }
                    dataList.addAll(tempListData);
                    adapter.notifyDataSetChanged();
                }
                // Only a page with at least one item advances page; an empty replace leaves
                // dataList empty and the page unchanged.
                if (responseData != null && responseData.size() > 0) {
                    page++;
                }
                isLoadAdv = false;
                isLoadAdvContent = false;
                isLoadAdvContent2 = false;
                isLoadNews = false;
            } else {
                // A pull-up load places its ads at 3 and 8 counted within the new page and appends
                // it; an empty page leaves the list and the page number alone.
                if (responseData != null && responseData.size() > 0) {
                    List<RankBombResp> tempListData = responseData;
                    Log.i("qqq", "one4:::" + oneAdv);
                    switch (tempListData.size() >= 3 ? oneAdv : -1) {
                        case 1:
                            if (isLoadAdvContent) {
                                tempListData.add(3, rankBombResp);
                            }
                            break;
                        case 2:
                            if (isLoadAdvContent2) {
                                rankBombResp3.setImages_show(7);
                                tempListData.add(3, rankBombResp3);
                            }
                            break;
                        case 4:
                            rankBombResp2.setImages_show(6);
                            tempListData.add(3, rankBombResp2);
                            break;
                        case 6://百度ssp广告
                            if (isLoadBiaduSsp) {
                                tempListData.add(3, rankBombResp4);
                            }
                            break;
                        default:

                            break;
                    }
                    switch (tempListData.size() >= 8 ? twoAdv : -1) {
                        case 1:
                            if (isLoadAdvContent2) {
                                tempListData.add(8, rankBombResp1);
                            }
                            break;
                        case 2:
                            if (isLoadAdvContent2) {
                                rankBombResp3.setImages_show(7);
                                tempListData.add(8, rankBombResp3);
                            }
                            break;
                        case 4:
                            rankBombResp2.setImages_show(6);
                            tempListData.add(8, rankBombResp2);
                            break;
                        case 6://百度ssp广告
                            if (isLoadBiaduSsp2) {
                                tempListData.add(8, rankBombResp5);
                            }
                            break;
                        default:

                            break;
                    }
                    dataList.addAll(tempListData);
                    adapter.notifyDataSetChanged();
                    page++;
                }
            }

            // After any merge the dialog and both indicators are closed and every join flag is
            // cleared, so the next http call starts a new round.
            httpLoadingDialog.dismiss();
            prlNewsContent.onPullUpRefreshComplete();
            prlNewsContent.onPullDownRefreshComplete();
            isLoadAdv = false;
            isLoadSspAdv = false;
            isLoadAdvContent = false;
            isLoadAdvContent2 = false;
            isLoadBiaduSsp = false;
            isLoadBiaduSsp2 = false;
            isLoadNews = false;
        }
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        // Any load result completes the NativeAD part of the join, even an empty list.
        isLoadAdv = true;
        if (list.size() > 0) {
            // Only the first two items are used; adItem2 is cleared first so an item from an
            // earlier load is not reused.
            adItem = list.get(0);
            adItem2 = null;
            if (list.size() > 1) {
                adItem2 = list.get(1);
            }
            // The first row is built only when the first item has an icon URL and a title; the
            // second item is checked only inside this block, so it is ignored when the first is
            // not usable. Both rows carry the whole list and use the description as title.
            if (adItem != null && !TextUtils.isEmpty(adItem.getIconUrl()) && !TextUtils.isEmpty(adItem.getTitle())) {
                Log.i("qqq", "广告标题：：：：" + adItem.getTitle());
                rankBombResp = new RankBombResp();
                rankBombResp.setImages_show(5);
                List<String> advImage = new ArrayList<String>();
                advImage.add(adItem.getIconUrl());
                rankBombResp.setImages(advImage);
                rankBombResp.setTitle(adItem.getDesc());
                rankBombResp.setNativeADDataRefList(list);
                Log.i("qqq", "标题:::::" + adItem.getDesc());
                Log.i("qqq", "展示图:::::" + adItem.getIconUrl());
                // Reports the ad as exposed against the view found by that id in the activity.
                adItem.onExposured(activity.findViewById(R.id.slv_news_content));
                if (adItem2 != null && !TextUtils.isEmpty(adItem2.getIconUrl()) && !TextUtils.isEmpty(adItem2.getTitle())) {
                    Log.i("qqq", "广告标题222：：：：" + adItem2.getTitle());
                    isLoadAdvContent2 = true;
                    rankBombResp1 = new RankBombResp();
                    rankBombResp1.setImages_show(8);
                    List<String> advImage2 = new ArrayList<String>();
                    advImage2.add(adItem2.getIconUrl());
                    rankBombResp1.setImages(advImage2);
                    rankBombResp1.setTitle(adItem2.getDesc());
                    rankBombResp1.setNativeADDataRefList(list);
                    Log.i("qqq", "标题:::::" + adItem2.getDesc());
                    Log.i("qqq", "展示图:::::" + adItem2.getIconUrl());
                    adItem2.onExposured(activity.findViewById(R.id.slv_news_content));
                }
                isLoadAdvContent = true;
            }
        }
        // showNews is called for every result, so the join also completes without a usable ad.
        showNews();

    }

    @Override
    public void onNoAD(int i) {
        // No ad still completes the NativeAD part of the join, with both rows marked unavailable.
        isLoadAdv = true;
        isLoadAdvContent = false;
        isLoadAdvContent2 = false;
        showNews();
        Log.i("AD_DEMO", "ONNoAD:" + i);
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }

    @Override
    public void onADError(NativeADDataRef nativeADDataRef, int i) {
        // An error on an ad item is handled like having no ad.
        isLoadAdv = true;
        isLoadAdvContent = false;
        isLoadAdvContent2 = false;
        showNews();
        Log.i("AD_DEMO", "onADError:" + i);

    }

    public void fetchAd(Activity activity) {
        // A new BaiduNative is created for each request; both listener paths mark the Baidu part
        // of the join as done and call showNews.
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
                // The first response becomes the slot-3 row and a second one, if present, the
                // slot-8 row; both rows hold the whole response list.
                if (arg0 != null && arg0.size() > 0) {
                    isLoadSspAdv = true;
                    isLoadBiaduSsp = true;
                    rankBombResp4 = new RankBombResp();
                    rankBombResp4.setImages_show(5);
                    List<String> advImage = new ArrayList<>();
                    advImage.add(arg0.get(0).getImageUrl());
                    rankBombResp4.setImages(advImage);
                    rankBombResp4.setTitle(arg0.get(0).getDesc());
                    rankBombResp4.setNrAdList(arg0);

                    if (arg0.size() > 1) {
                        isLoadBiaduSsp2 = true;
                        rankBombResp5 = new RankBombResp();
                        rankBombResp5.setImages_show(8);
                        List<String> advImage2 = new ArrayList<>();
                        advImage2.add(arg0.get(1).getImageUrl());
                        rankBombResp5.setImages(advImage2);
                        rankBombResp5.setTitle(arg0.get(1).getDesc());
                        rankBombResp5.setNrAdList(arg0);

                    } else {
                        isLoadBiaduSsp2 = false;
                    }

                    showNews();
                } else {
                    // An empty result marks the source as loaded with no ad, so the join can
                    // proceed.
                    isLoadSspAdv = true;
                    isLoadBiaduSsp = false;
                    isLoadBiaduSsp2 = false;
                    showNews();
                }

            }
        });


        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();

        // Starts the load; its result arrives through the listener passed to the constructor
        // above.
        baidu.makeRequest(requestParameters);
    }
}
