/*
 * Shows a paged list of invitation records fetched from INVITE_INFO. initData enables scroll
 * loading and requests page 1. Pulling down resets page to 1 and calls http(1) to replace the
 * list; scrolling calls http(2) to append. The first non-empty response creates the adapter over
 * the returned list and reveals the list views. Each later non-empty success refreshes or appends,
 * then advances page. An empty state-1 result or a 409 status switches to the empty layout.
 * lookInfo separately fetches an image URL and shows it in a full-screen popup.
 */
package com.jalnero.fengyun.vm.user;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jubao.pullrefreshview.PullToRefreshBase;
import com.jubao.pullrefreshview.PullToRefreshListView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user.UserInviteLookInfoResp;
import com.jalnero.fengyun.http.entity.user.UserInviteTwoResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.adapter.user.UserInviteCodeTwoAdapter;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteCodeTwoFragment extends BaseFragment {

    private View viewLine;
    private RelativeLayout rlTitleBar;
    private FrameLayout flEmpty;
    private LinearLayout llNoMoney;
    private PullToRefreshListView mlvContent;
    private TextView tvLook;

    /**
     * Next page to request; it is incremented after each non-empty success, so the first load
     * sends 1 and the following scroll sends 2.
     */
    private int page = 1;
    private HttpLoadingDialog httpLoadingDialog;
    private UserInviteCodeTwoAdapter adapter;
    /**
     * Set from the first non-empty response and handed to the adapter; later loads mutate this
     * list and notify the adapter instead of making a new one.
     */
    private List<UserInviteTwoResp> dataList;
    /**
     * True until a non-empty response arrives; while true every call is handled as case 1 whatever
     * state was passed.
     */
    private boolean isFirstLoad = true;
    private ImageLoader imageLoader;

    @Override
    public View bootView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_codetwo, viewGroup, false);
    }

    @Override
    public void initBoot() {
        httpLoadingDialog = new HttpLoadingDialog(activity);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void initViews() {
        rlTitleBar = (RelativeLayout) findView(R.id.rl_title_bar);
        mlvContent = (PullToRefreshListView) findView(R.id.mlv_content);
        flEmpty = (FrameLayout) findView(R.id.fl_empty);
        tvLook = (TextView) findView(R.id.tv_look);
        llNoMoney = (LinearLayout) findView(R.id.ll_no_money);
        viewLine = findView(R.id.view_line);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // More data is loaded by scrolling to the end rather than by pulling, until a short first
        // page changes this.
        mlvContent.setPullLoadEnabled(false);
        mlvContent.setScrollLoadEnabled(true);
        http(1);
    }

    @Override
    public void initEvents() {
        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookInfo();
            }
        });
        mlvContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page is reset before the request so the refresh fetches from the start.
                page = 1;
                http(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                http(2);
            }
        });
    }

    public void lookInfo() {
        if (hasNetWork()){
            HttpManager.getAsyn(HttpConstant.INVITEIMAGE, new HttpManager.ResultCallback<UserInviteLookInfoResp>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(UserInviteLookInfoResp response) {
                    // Only status 200 opens the popup; other statuses and errors show nothing.
                    if (response.getStatus() == 200 ) {
                        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_user_no_money, null);
                        final PopupWindow mPopWindow = new PopupWindow(contentView, ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.MATCH_PARENT, true);
                        mPopWindow.setContentView(contentView);
                        mPopWindow.setFocusable(true);
                        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
                        mPopWindow.setOutsideTouchable(true);
                        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
                        ImageView ivDetail = (ImageView) contentView.findViewById(R.id.iv_detail);
                        // The image is fetched asynchronously from the returned URL into the
                        // popup's image view.
                        imageLoader.displayImage(response.getData().getImgurl(), ivDetail);
                        LinearLayout llMain = (LinearLayout) contentView.findViewById(R.id.ll_main);
                        // Alpha 150 of 255 leaves the overlay about 59% opaque; tapping it or the
                        // close icon dismisses the popup.
                        llMain.getBackground().setAlpha(150);
                        ivClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPopWindow.dismiss();
                            }
                        });
                        llMain.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mPopWindow.dismiss();
                            }
                        });
                        mPopWindow.showAtLocation(tvLook, Gravity.CENTER, 0, 0);
                    }
                }
            });
        }
    }

    public void http(final int state) {
        getPreferenceHelper().getString("token", "");
        int uid = getPreferenceHelper().getInt("uid", -1);
        Map<String, String> map = new HashMap<>();
        // trim() binds to the empty literal, so the value is just the uid in decimal, for example
        // "-1" when none is stored.
        map.put("uid", uid + "".trim());
        map.put("page", page + "");
        httpLoadingDialog.visible();
        HttpManager.postAsyn(HttpConstant.INVITE_INFO, new HttpManager.ResultCallback<UserInviteTwoResp>() {
            @Override
            public void onError(Request request, Exception e) {
                // The dialog is dismissed only if it is still showing.
                if (httpLoadingDialog.isShowing()) {
                    httpLoadingDialog.dismiss();
                }
                mlvContent.onPullUpRefreshComplete();
                mlvContent.onPullDownRefreshComplete();
            }

            @Override
            public void onResponse(UserInviteTwoResp response) {
                if (response != null && response.getStatus() == 200) {
                    if (response != null && response.getData() != null && response.getData().size() > 0) {
                        // Example: if the first call returned nothing and a later http(2) returns
                        // records, that call takes the first-load path and builds the adapter.
                        switch (isFirstLoad ? 1 : state) {
                            case 1:
                                if (isFirstLoad) {
                                    dataList = response.getData();
                                    rlTitleBar.setVisibility(View.VISIBLE);
                                    flEmpty.setVisibility(View.GONE);
                                    mlvContent.setVisibility(View.VISIBLE);
                                    llNoMoney.setVisibility(View.VISIBLE);
                                    viewLine.setVisibility(View.VISIBLE);
                                    adapter = new UserInviteCodeTwoAdapter(activity, dataList);
                                    mlvContent.getRefreshableView().setAdapter(adapter);
                                    isFirstLoad = false;
                                    // A first page with fewer than 10 records turns pull-up
                                    // loading on and scroll loading off.
                                    if (response.getData().size() < 10) {
                                        mlvContent.setPullLoadEnabled(true);
                                        mlvContent.setScrollLoadEnabled(false);
                                    }
                                } else {
                                    // The list is refreshed by replacing its contents in place,
                                    // since the adapter was built on dataList.
                                    dataList.clear();
                                    dataList.addAll(response.getData());
                                    adapter.notifyDataSetChanged();
                                }
                                // After a refresh page 1 has been fetched, so page becomes 2 for
                                // the next append.
                                page++;
                                break;
                            case 2:
                                // Appending needs adapter and dataList, which exist only after a
                                // non-empty first load; until then every page is taken as case 1.
                                dataList.addAll(response.getData());
                                adapter.notifyDataSetChanged();
                                page++;
                                break;
                        }
                        mlvContent.onPullUpRefreshComplete();
                        mlvContent.onPullDownRefreshComplete();
                    } else if (response.getData() == null || response.getData().size() <= 0) {
                        // An empty result hides the list only on a state-1 call; an empty append
                        // leaves the list and page unchanged, so the next scroll asks for the same
                        // page again.
                        if (state == 1) {
                            rlTitleBar.setVisibility(View.GONE);
                            flEmpty.setVisibility(View.VISIBLE);
                            mlvContent.setVisibility(View.GONE);
                            llNoMoney.setVisibility(View.GONE);
                            viewLine.setVisibility(View.GONE);
                        }
                        mlvContent.onPullUpRefreshComplete();
                        mlvContent.onPullDownRefreshComplete();
                    }
                }
                // A 409 status switches to the empty layout whatever data came with it.
                if (response != null && response.getStatus() == 409) {
                    rlTitleBar.setVisibility(View.GONE);
                    flEmpty.setVisibility(View.VISIBLE);
                    mlvContent.setVisibility(View.GONE);
                    llNoMoney.setVisibility(View.GONE);
                    viewLine.setVisibility(View.GONE);
                }
                // The refresh indicators are ended on every response path, including non-200 and
                // null responses.
                mlvContent.onPullUpRefreshComplete();
                mlvContent.onPullDownRefreshComplete();
                httpLoadingDialog.dismiss();
            }
        }, map);
    }

    @Override
    public Class<?> getClazz() {
        return InviteCodeTwoFragment.class;
    }
}
