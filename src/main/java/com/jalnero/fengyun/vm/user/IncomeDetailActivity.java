/*
 * Shows the user's balance and income breakdown, with a list of income history below it that loads
 * page by page, and may show an interstitial ad when the screen opens. initData starts
 * showCountAdv, which checks a daily ad quota stored in preferences. It then fetches the summary
 * totals into the header text views and calls http() for the first history page. http() and the
 * pull-up listener share the page counter and historyList, which only grow: each successful page
 * is appended and the list adapter is rebuilt. Two ad SDKs are used: showSSpAdv prepares one ad,
 * and isShowAdv asks the server which of the two to show.
 */
package com.jalnero.fengyun.vm.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.common.netstate.NetWorkUtil;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.index.IndexIsShowAdvResp;
import com.jalnero.fengyun.http.entity.user.UserBean;
import com.jalnero.fengyun.http.entity.user.UserIncomeResp;
import com.jalnero.fengyun.http.entity.user_new.UserAdvShowCountResp;
import com.jalnero.fengyun.http.model.user.History;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.adapter.user.IncomeListAdapter;
import com.jalnero.fengyun.vm.user.taskcentre.TaskChildActivity;
import com.jalnero.fengyun.widget.ScrollListView;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.squareup.okhttp.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的 收支明细
 */
public class IncomeDetailActivity extends BaseActivity {

    private TextView tvTitle;
    private RelativeLayout rlBack;
    private TextView tvMoney;
    private TextView tvTodayGet;
    private TextView tvYesterdayIncome,tvAdIncome;
    private TextView tvYesterdayAdIncome;
    private ScrollListView mlvContent;

    /**
     * Holds every history row fetched so far across all pages; it is never cleared, so each new
     * page is appended after the earlier ones.
     */
    private List<History> historyList = new ArrayList<>();

    private RelativeLayout rlEarning;
    private PullToRefreshScrollView pullScroll;
    /**
     * Last history page requested; it starts at 0, so the first http() call asks for page 1, and
     * it is stepped back by one on failure so the next pull retries the same page.
     */
    private int page;
    private RelativeLayout rlShare;

    private TextView tvShoutu,tvShare,tvSign,tvRead;


    /**
     * 请求弹框
     */
    private HttpLoadingDialog httpLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_incomedetail);
    }

    @Override
    public void initBoot() {
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        tvShoutu= (TextView) findView(R.id.tv_shoutu);
        tvShare= (TextView) findView(R.id.tv_share);
        tvSign= (TextView) findView(R.id.tv_sign);
        tvRead= (TextView) findView(R.id.tv_read);
        tvTitle = findView(R.id.tv_title);
        rlBack = findView(R.id.rl_back);
        tvMoney = findView(R.id.tv_money);
        tvTodayGet = findView(R.id.tv_today_get);
        tvYesterdayIncome = findView(R.id.tv_yesterday_income);
        tvAdIncome= (TextView) findView(R.id.tv_ad_income);
        tvYesterdayAdIncome= (TextView) findView(R.id.tv_yesterday_ad_income);
        mlvContent = findView(R.id.lv_news_content);
        rlEarning= (RelativeLayout) findView(R.id.rl_earning);

        pullScroll= (PullToRefreshScrollView) findView(R.id.pull_scroll);
        rlShare= (RelativeLayout) findView(R.id.rl_share);
    }

    @Override
    public void initData(Intent intent) {
        // The ad quota check is started first; its callback compares against currentData, which is
        // assigned just below.
        showCountAdv();
        long mCurrentTime = System.currentTimeMillis();
        // Day-level string only, so showCountAdv's equality check treats any two times on the same
        // calendar day as equal and resets the quota when the day changes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(mCurrentTime);
        currentData = format.format(date);
        pullScroll.setFocusable(false);
        // Only pulling up from the bottom triggers loading; the pull-down handler is empty, so
        // there is no pull-to-refresh of the first page.
        pullScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        tvTitle.setText("收支明细");
        String token = getPreferenceHelper().getString("token", "");
        // When no uid is stored, -1 is sent as the uid.
        int uid = getPreferenceHelper().getInt("uid", -1);
        Map<String, String> pamas = new HashMap<String, String>();
        pamas.put("token", token);
        pamas.put("uid", uid + "".trim());
        // The dialog is dismissed in both callbacks, including on a null response or a non-200
        // status, so it does not stay on screen after any outcome.
        httpLoadingDialog.visible();
        HttpManager.postAsyn(HttpConstant.INCOME_ALL, new HttpManager.ResultCallback<UserBean>() {

            @Override
            public void onError(Request request, Exception e) {
                httpLoadingDialog.dismiss();
            }

            @Override
            public void onResponse(UserBean response) {
                // A null response skips all text updates but still reaches the dismiss below; a
                // non-200 status shows the server message instead.
                if (response != null) {
                    if (response.getStatus() == 200) {
                        tvMoney.setText("￥ " + response.getData().getMy_money());
                        tvTodayGet.setText(response.getData().getMy_today_money());
                        tvYesterdayIncome.setText("昨日收入: " + response.getData().getMy_yesterday_money() + "元");
                        tvAdIncome.setText(response.getData().getMy_advertisement());
                        tvYesterdayAdIncome.setText("昨日分成: " + response.getData().getMy_yesterday__advertisement() + "元");
                        tvShoutu.setText(response.getData().getInvite_total_score());
                        tvShare.setText(response.getData().getShare_total_score());
                        tvSign.setText(response.getData().getSign_total_score());
                        tvRead.setText(response.getData().getRead_total_score());
                    } else {
                        showToast(response.getMessage());
                    }
                }
                httpLoadingDialog.dismiss();
            }
        }, pamas);
        // The first history page is requested right after the summary request and does not depend
        // on its result.
        http();

    }


    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //赚钱技巧
        rlEarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The earning-tips row opens the task child screen, passing its title and page
                // address as the "title" and "link" extras.
                Intent it = new Intent(IncomeDetailActivity.this, TaskChildActivity.class);
                Bundle bd = new Bundle();
                bd.putString("title", "赚钱技巧");
                bd.putString("link", "http://api.app.example/money.html");
                it.putExtras(bd);
                startActivity(it);
            }
        });
        // 上拉加载下一页
        pullScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Each pull-up requests the next page; the refresh spinner is stopped inside
                // http()'s callbacks, not here.
                http();
            }
        });
        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(UserShareMyMoneyActivity.class);
            }
        });
    }

    /**
     * Increments page before building the request, so the parameter names the page being fetched.
     * For example, after pages 1 and 2 succeed the next call sends page=3; if that call fails,
     * page drops back to 2, so a retry sends 3 again.
     */
    public void http() {

        page += 1;
        Log.v("===page===", "page=" + page);
        String token = getPreferenceHelper().getString("token", "");
        int uid = getPreferenceHelper().getInt("uid", -1);
        Map<String, String> pamas = new HashMap<String, String>();
        pamas.put("token", token);
        pamas.put("uid", uid + "".trim());
        pamas.put("page", page + "".trim());
        HttpManager.postAsyn(HttpConstant.INCOME_HISTORY, new HttpManager.ResultCallback<UserIncomeResp>() {

            @Override
            public void onError(Request request, Exception e) {
                page -= 1;
                pullScroll.onRefreshComplete();
            }

            @Override
            public void onResponse(UserIncomeResp response) {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        // Rows from this page are appended in server order; an empty page leaves
                        // the list unchanged but still rebuilds the adapter and ends the refresh.
                        int size = response.getData().getHistory().size();
                        for (int i = 0; i < size; i++) {
                            historyList.add(response.getData().getHistory().get(i));
                        }
                        // A new adapter over the whole accumulated list is set each time, so the
                        // list shows every page loaded so far, not just the newest one.
                        IncomeListAdapter adapter = new IncomeListAdapter(activity, historyList);
                        mlvContent.setAdapter(adapter);
                        // Stops the embedded list from taking focus inside the scroll view after
                        // its adapter changes.
                        mlvContent.setFocusable(false);
                        adapter.notifyDataSetChanged();
                        pullScroll.onRefreshComplete();
                    } else {
                        // A non-200 status rolls the page back the same way a network error does,
                        // then shows the server message.
                        page -= 1;
                        showToast(response.getMessage());
                        pullScroll.onRefreshComplete();
                    }
                }
            }
        }, pamas);
    }
    //第三方广告添加-----------------------
    /**
     * 广点通插屏广告
     */
    private InterstitialAD iad;

    private InterstitialAd interAd;
    /**
     * 广点通插屏广告
     */
    private InterstitialAD getIAD() {
        // Created on first use and then reused; showAD sets a fresh listener on this same object
        // each time it runs.
        if (iad == null) {
            iad = new InterstitialAD(this, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID");
        }
        return iad;
    }

    /**
     * 展示广点通广告
     */
    private void showAD() {
        // The ad is shown only from onADReceive, after the loadAD call below completes; onNoAD
        // just logs the error code. iad is non-null here because getIAD has just created it.
        getIAD().setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onNoAD(int i) {
                Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + i);
            }

            @Override
            public void onADReceive() {
                Log.i("AD_DEMO", "onADReceive");
                iad.show();
            }
        });

        // 加载广告
        iad.loadAD();
    }

    /**
     * Used by isShowAdv to run the second ad type's show-or-reload step one second later.
     */
    private Handler handler = new Handler();

    /**
     * 展示百度广告
     */
    public void showSSpAdv() {
        // 初始化插屏广告 adPlaceId: 广告位id
        String adPlaceId = "YOUR_BAIDU_AD_PLACE_ID";
        // A new ad object replaces any earlier one on each call, and loading starts at once, so it
        // may be ready by the time isShowAdv's delayed check runs.
        interAd = new InterstitialAd(this, adPlaceId);
        interAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                Log.i("InterstitialAd", "onAdReady");
            }

            @Override
            public void onAdPresent() {
                Log.i("InterstitialAd", "onAdPresent");
            }

            @Override
            public void onAdClick(InterstitialAd arg0) {
                Log.i("InterstitialAd", "onAdClick");
            }

            @Override
            public void onAdDismissed() {
                Log.i("InterstitialAd", "onAdDismissed");
                interAd.loadAd();// 需要重新加载广告
            }

            @Override
            public void onAdFailed(String arg0) {
                Log.i("InterstitialAd", "onAdFailed");
            }
        });
        interAd.loadAd();// 加载广告(必须调用)
    }
    /**
     * 是否有广告
     */
    public void isShowAdv() {
        // Does nothing when offline; otherwise asks the server which ad source to use.
        if (NetWorkUtil.isNetworkConnected(activity)) {
            HttpManager.getAsyn(HttpConstant.ARC_AD_PLACE, new HttpManager.ResultCallback<IndexIsShowAdvResp>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(IndexIsShowAdvResp response) {
                    if (response != null && response.getStatus() == 200) {
                        // getSeven() picks the source: 1 loads and shows the ad through showAD, 2
                        // shows the ad prepared by showSSpAdv after one second, and any other
                        // value shows nothing.
                        switch (response.getData().getSeven()) {
                            case 1:
                                showAD();
                                break;
                            case 2:
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // interAd must already exist here, which showCountAdv
                                        // ensures by calling showSSpAdv before isShowAdv. If the
                                        // ad is not ready yet, loading is restarted instead of
                                        // showing it.
                                        if (interAd.isAdReady()) {
                                            interAd.showAd(activity);
                                        } else {
                                            interAd.loadAd();
                                        }
                                    }
                                }, 1000);
                                break;
                        }
                    }
                }
            });
        }
    }
    /**
     * Today's date string, assigned in initData and compared with the day stored under
     * income_user_adv.
     */
    private String currentData;
    /**
     * 显示几次广告
     */
    public void   showCountAdv(){

        HttpManager.getAsyn(HttpConstant.AD_SHOW, new HttpManager.ResultCallback<UserAdvShowCountResp>() {
            @Override
            public void onError(Request request, Exception e) {

            }
            @Override
            public void onResponse(UserAdvShowCountResp response) {
                if (response != null && response.getStatus() == 200) {
                    // income_adv_count counts the ads shown in the current round, and
                    // income_user_adv holds the day the quota was last reached; an empty string
                    // means it has not been reached yet.
                    int count = getPreferenceHelper().getInt("income_adv_count",0);
                    String date = getPreferenceHelper().getString("income_user_adv","");
                    // Worked case with shownum 3: with no stored day, the else branch shows an ad
                    // on each open and counts 1, 2, then 3, at which point it stores today and
                    // resets the count to 0. Later opens that day hit the equal-date branch and
                    // only log. On a new day the first branch counts 1, 2, 3 again and then stores
                    // the new day.
                    if(isNotEmpty(date)){
                        if(count<response.getData().getShownum() && !currentData.equals(date)){
                            showSSpAdv();
                            isShowAdv();
                            // The count is saved before the quota check, so when shownum is
                            // reached the stored value is overwritten with 0 right after.
                            getPreferenceHelper().putInt("income_adv_count",++count);
                            if(count==response.getData().getShownum()){
                                getPreferenceHelper().putString("income_user_adv",currentData);
                                getPreferenceHelper().putInt("income_adv_count",0);

                            }
                        }else {
                            Log.i("qqq","广告显示次数已达标.......");
                        }
                    }else{
                        showSSpAdv();
                        isShowAdv();
                        getPreferenceHelper().putInt("income_adv_count",++count);
                        if (count==response.getData().getShownum()){
                            getPreferenceHelper().getInt("income_adv_count",count - 1);
                            getPreferenceHelper().putString("income_user_adv",currentData);
                            getPreferenceHelper().putInt("income_adv_count",0);
                        }else {
                            Log.i("qqq","广告显示次数已达标.......");
                        }
                    }
                }
            }
        });

    }
    @Override
    public Class<?> getClazz() {
        return IncomeDetailActivity.class;
    }
}
