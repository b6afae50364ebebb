/*
 * Shows the signed-in user's exchange history as a paged list that is filled on start and grows
 * when the list is scrolled to the bottom. The init methods create the loading dialog, look up the
 * views, request the first page and wire the listeners. httpRecordList uses the dialog and list
 * view, so it needs initBoot and initViews to have run. The fields page, isFirstLoad, dataList and
 * adapter carry state between requests: page is the number sent, and each successful non-empty
 * response advances it. Touch coordinates saved in dispatchTouchEvent supply the x and y values
 * that clickStatistics reports.
 */
package com.jalnero.fengyun.vm.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jubao.pullrefreshview.PullToRefreshBase;
import com.jubao.pullrefreshview.PullToRefreshListView;
import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user.UserExchangeRecordResp;
import com.jalnero.fengyun.http.util.CommonResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.adapter.user.UserExchangeRecordAdapter;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 兑换记录界面
 */
public class ExchangeRecordActivity extends BaseActivity {
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private PullToRefreshListView prlCollectContent;
    private FrameLayout flEmpty;
    private TextView tvGoWithdraw;
    private UserExchangeRecordAdapter adapter;
    private HttpLoadingDialog httpLoadingDialog;
    /**
     * Null until the first non-empty state-1 response; later responses clear or append to this
     * same list and then notify the adapter.
     */
    private List<UserExchangeRecordResp> dataList;
    /**
     * Page number sent with the next request: it starts at 1, is reset to 1 on pull-down, and goes
     * up by one after each successful non-empty response, e.g. after pages 1 and 2 have loaded it
     * holds 3.
     */
    private int page = 1;//当前页的页码
    /**
     * Chooses between creating the adapter on the first non-empty state-1 load and refilling the
     * existing list on later state-1 loads.
     */
    private boolean isFirstLoad = true;//是否是第一次加载数据
    //屏幕上点击位置
    private float x;
    private float y;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_exchangerecord);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records the position of every touch before normal dispatch, so clickStatistics can
        // report where the user last touched; returning the super result leaves touch handling
        // unchanged.
        x = ev.getX();
        y = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initBoot() {
        // Created here because httpRecordList shows and dismisses it on every request.
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        flEmpty = (FrameLayout) findView(R.id.fl_empty);
        tvGoWithdraw = (TextView) findView(R.id.tv_goWithdraw);
        prlCollectContent = (PullToRefreshListView) findView(R.id.prl_collect_content);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("兑换记录");

        //请求网络加载数据
        httpRecordList(1);

        //关闭上拉加载，开启滚动到底部自动加载
        prlCollectContent.setPullLoadEnabled(false);
        prlCollectContent.setScrollLoadEnabled(true);
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The button on the empty view only closes this screen, the same as the back button.
        tvGoWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        prlCollectContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page before the request makes the reload fetch page 1 and lets the
                // response handlers treat it as a first page for the empty view and the error
                // case.
                page = 1;
                httpRecordList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Scroll-to-bottom loading also arrives here; state 2 requests the current page
                // value, which the last success has already advanced.
                httpRecordList(2);
            }
        });

    }

    /**
     * state 1 loads or reloads the first page, state 2 appends the next one. Without network the
     * error is shown, both pull states are ended and nothing is sent. A missing uid is sent as -1.
     */
    public void httpRecordList(int state) {
        // A missing token is sent as an empty string.
        String token = getPreferenceHelper().getString("token", "");
        int uid = getPreferenceHelper().getInt("uid", -1);

        if (noNetWork()) {
            showNetWorkError();
            // Both completion calls are made so the refresh indicator stops whichever gesture
            // started the request.
            prlCollectContent.onPullUpRefreshComplete();
            prlCollectContent.onPullDownRefreshComplete();
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", token);
            map.put("uid", (uid + "").trim());
            // Only page is sent to the server; state only decides how the response is merged into
            // the list.
            map.put("page", page + "");
            httpLoadingDialog.visible();
            HttpManager.postAsyn(HttpConstant.EXHISTORY, new HttpManager.ResultCallback<UserExchangeRecordResp>() {
                @Override
                public void onError(Request request, Exception e) {
                    //第一页请求失败时隐藏列表
                    if (page == 1) {
                        prlCollectContent.setVisibility(View.GONE);
                    }

                    // Dismissed only when showing here, while onResponse dismisses it without
                    // checking.
                    if (httpLoadingDialog.isShowing()) {
                        httpLoadingDialog.dismiss();
                    }

                    prlCollectContent.onPullUpRefreshComplete();
                    prlCollectContent.onPullDownRefreshComplete();
                }

                @Override
                public void onResponse(UserExchangeRecordResp response) {
                    if (response != null) {
                        // A non-200 status changes no list state; its message is shown only when
                        // page is not 1, so a failed first load shows no toast.
                        if (response.getStatus() == 200) {
                            // Empty or missing data for the first page shows the empty view
                            // and hides the list.
                            if (response.getData() != null && response.getData().size() > 0) {
                                flEmpty.setVisibility(View.GONE);
                                prlCollectContent.setVisibility(View.VISIBLE);
                                // State 1 replaces the list contents, state 2 appends to them.
                                switch (state) {
                                    case 1://刷新数据源
                                        if (isFirstLoad) {
                                            dataList = response.getData();
                                            adapter = new UserExchangeRecordAdapter(activity, dataList);
                                            ((ListView) prlCollectContent.getRefreshableView()).setAdapter(adapter);
                                            isFirstLoad = false;

                                            // A first page with fewer than 10 items switches from
                                            // scroll-to-bottom loading to pull-up loading, e.g. 7
                                            // items turns scroll loading off, while 10 or more
                                            // leaves it on.
                                            if (response.getData().size() < 10) {
                                                prlCollectContent.setPullLoadEnabled(true);
                                                prlCollectContent.setScrollLoadEnabled(false);
                                            }
                                        } else {
                                            dataList.clear();
                                            dataList.addAll(response.getData());
                                            adapter.notifyDataSetChanged();
                                        }

                                        // page advances only here and in case 2, so an empty or
                                        // failed response leaves the same page number for the next
                                        // request.
                                        page++;
                                        break;
                                    case 2://加载数据
                                        dataList.addAll(response.getData());
                                        adapter.notifyDataSetChanged();
                                        page++;
                                        break;
                                }
                            } else if (page == 1) {
                                // An empty page beyond the first changes nothing, so the items
                                // already shown stay visible.
                                flEmpty.setVisibility(View.VISIBLE);
                                prlCollectContent.setVisibility(View.GONE);
                            }
                        } else if (page != 1) {
                            showToast(response.getMessage());
                        }
                    }

                    // Reached for every response, including null and non-200 ones, so the dialog
                    // and both refresh states always end.
                    httpLoadingDialog.dismiss();
                    prlCollectContent.onPullUpRefreshComplete();
                    prlCollectContent.onPullDownRefreshComplete();
                }
            }, map);
        }
    }

    /**
     * Posts a user-action event with the last touch position, the fixed source label and a device
     * identifier, only when there is a network, the stored uid is not -1 and the token is not
     * empty; the callbacks ignore both results and errors.
     */
    public void clickStatistics(String action) {
        int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
        String token = AppApplication.getPreferenceHelper().getString("token", "");
        if (hasNetWork() && uid != -1 && !TextUtils.isEmpty(token)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("uid", "" + uid);
            map.put("token", token);
            map.put("xsign", "" + x);
            map.put("ysign", "" + y);
            map.put("from", "兑换记录");
            map.put("action", action);
            TelephonyManager telephonyMgr = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);
            // getDeviceId may return null or an empty value, in which case the literal fallback
            // below is sent as only.
            String only = telephonyMgr.getDeviceId();
            if (isNotEmpty(only)) {
                map.put("only", only);
            } else {
                map.put("only", "unable to get only");
            }
            HttpManager.postAsyn(HttpConstant.USERACTION,
                    new HttpManager.ResultCallback<CommonResponse>() {
                        @Override
                        public void onError(Request request, Exception e) {
                        }

                        @Override
                        public void onResponse(CommonResponse response) {
                        }
                    }, map);
        }
    }

    @Override
    public Class<?> getClazz() {
        return ExchangeRecordActivity.class;
    }
}
