/*
 * Lets the user edit the home page channel list in two grids. The upper grid shows "my channels",
 * read from the ACache key "my_channel". The lower grid shows other channels fetched from the
 * server. In edit mode, tapping moves a channel from one list to the other and sets isUpdate.
 * Leaving the page by the back view, the hardware back key or a channel tap with isUpdate set
 * sends the list to the server as comma-joined cids, writes it back to the cache and posts an
 * EventUpdateChannel before finishing.
 */
package com.jalnero.fengyun.vm.index;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.entity.UpdateChannel;
import com.jalnero.fengyun.event.EventUpdateChannel;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.index.IndexChannelManagerResp;
import com.jalnero.fengyun.http.entity.index.IndexMyChannelResp;
import com.jalnero.fengyun.http.model.index.IndexMyChannel;
import com.jalnero.fengyun.http.util.CommonResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.ACache;
import com.jalnero.fengyun.vm.adapter.index.IndexAllChannelGridAdapter;
import com.jalnero.fengyun.widget.ScrollGridView;
import com.jalnero.fengyun.widget.movegrid.MoveGridAdapter;
import com.jalnero.fengyun.widget.movegrid.MoveGridView;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页频道管理Activity
 **/
public class IndexChannelManagerActivity extends BaseActivity {
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private TextView tvExchange;//编辑模式下显示
    private TextView tvDeleteChannel;//排序/删除
    private MoveGridView mgvMyChannel;//拖拽Grid
    private LinearLayout llSearchChannel;
    private ScrollGridView sgvAllChannel;//可添加Grid
    private TextView tvMoreChannel;//更多频道

    /**
     * One dialog is shared by both requests, so any request's callbacks, and onDestroy, may
     * dismiss it.
     */
    private HttpLoadingDialog httpLoadingDialog;

    /**
     * Stays null until the server response arrives or edit mode first removes a channel; items are
     * copies holding only cid and name.
     */
    private List<IndexMyChannelResp> allChannelList;//所有频道的集合
    /**
     * Both grids change this list in place, and its order at exit is the cid order that is saved.
     */
    private ArrayList<IndexMyChannelResp> myChannelList;//我的频道的集合

    private MoveGridAdapter moveGridAdapter;//拖拽Grid适配器
    private IndexAllChannelGridAdapter allChannelGridAdapter;//可添加适配器

    private ACache aCache;

    /**
     * This class only ever sets it to true; it is read when the page is left to decide whether to
     * save.
     */
    private boolean isUpdate = false;//判断本页面是否有频道的添加或减少

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_index_channel_manager);
    }

    @Override
    public void initBoot() {
        aCache = ACache.get(activity);
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        tvExchange = (TextView) findView(R.id.tv_exchange);
        tvDeleteChannel = (TextView) findView(R.id.tv_delete_channel);
        mgvMyChannel = (MoveGridView) findView(R.id.mgv_my_channel);
        llSearchChannel = (LinearLayout) findView(R.id.ll_search_channel);
        sgvAllChannel = (ScrollGridView) findView(R.id.sgv_all_channel);
        tvMoreChannel = (TextView) findView(R.id.tv_more_channel);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("频道管理");
        // The same key is written back on exit with this list, so the cached object is expected to
        // be an ArrayList of channel responses.
        myChannelList = (ArrayList<IndexMyChannelResp>) aCache.getAsObject("my_channel");
        moveGridAdapter = new MoveGridAdapter(activity, myChannelList);
        mgvMyChannel.setAdapter(moveGridAdapter);
        // Fills the lower grid asynchronously; the upper grid is already bound from the cache.
        httpSurplusChannel();
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Server, cache and listeners are updated only when a channel was added, removed
                // or flagged by the adapter.
                if (isUpdate) {
                    //httpUpdateMyChannel先执行
                    httpUpdateMyChannel();
                    aCache.put("my_channel", myChannelList);
                    // The true flag tells subscribers the channel list changed.
                    EventBus.getDefault().post(new EventUpdateChannel(true));
                }
                finish();
            }
        });

        tvDeleteChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode lives only in the button label: text "完成" means edit mode is on, so the
                // label and this comparison must stay in sync.
                if (getText(tvDeleteChannel).equals("完成")) {
                    tvExchange.setVisibility(View.GONE);
                    tvDeleteChannel.setText("排序/删除");
                    // The adapter's show flag is switched and the grid redrawn so every item
                    // reflects the mode.
                    moveGridAdapter.setShow(false);
                    moveGridAdapter.notifyDataSetChanged();
                } else {
                    tvExchange.setVisibility(View.VISIBLE);
                    tvDeleteChannel.setText("完成");
                    moveGridAdapter.setShow(true);
                    moveGridAdapter.notifyDataSetChanged();
                }
            }
        });

        mgvMyChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In normal mode a tap picks that channel and closes the page.
                if (!getText(tvDeleteChannel).equals("完成")) {
                    Intent intent = new Intent();
                    intent.putExtra("my_channel_name", myChannelList.get(position).getName());
                    if (isUpdate) {
                        intent.putExtra("update", isUpdate);
                        //关闭页面之前要更新频道
                        httpUpdateMyChannel();
                        aCache.put("my_channel", myChannelList);
                    }

                    // Subscribers receive the picked channel name and whether the list changed.
                    UpdateChannel updateChannel = new UpdateChannel();
                    updateChannel.setName(myChannelList.get(position).getName());
                    updateChannel.setUpdate(isUpdate);
                    EventBus.getDefault().post(new EventUpdateChannel(updateChannel));

                    finish();
                } else {
                    // The first channel (position 0) can never be removed.
                    if (position != 0) {
                        // If the server list has not arrived or failed, an empty list and adapter
                        // are created so the removed channel has somewhere to go.
                        if (allChannelList == null) {
                            allChannelList = new ArrayList<IndexMyChannelResp>();
                            allChannelGridAdapter = new IndexAllChannelGridAdapter(activity, allChannelList);
                            sgvAllChannel.setAdapter(allChannelGridAdapter);
                        }
                        // The item is read before removal because removing shifts later items.
                        // Example: removing position 2 from [A,B,C,D] appends C below and leaves
                        // [A,B,D].
                        allChannelList.add(myChannelList.get(position));
                        myChannelList.remove(position);
                        moveGridAdapter.notifyDataSetChanged();
                        allChannelGridAdapter.notifyDataSetChanged();
                        isUpdate = true;
                    }
                }
            }
        });
        sgvAllChannel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A tapped lower-grid channel is appended to the end of my channels.
                myChannelList.add(allChannelList.get(position));
                allChannelList.remove(allChannelList.remove(position));
                moveGridAdapter.notifyDataSetChanged();
                allChannelGridAdapter.notifyDataSetChanged();
                isUpdate = true;
            }
        });

        llSearchChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转至频道查询页面
                startActivity(IndexSearchChannelActivity.class);
            }
        });
        tvMoreChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转至添加频道页面
                startActivity(IndexAddChannelActivity.class);
            }
        });

        // Changes reported by the adapter itself also mark the page as changed, so they are saved
        // on exit.
        moveGridAdapter.setShoudUpdateMyChannel(new MoveGridAdapter.ShoudUpdateMyChannel() {
            @Override
            public void updateChannel() {
                if (!isUpdate) {
                    isUpdate = true;
                }
            }
        });
    }

    public void httpSurplusChannel() {

        // Identity is uid plus token when logged in, else the device IMEI under "only", else a
        // fixed placeholder; httpUpdateMyChannel uses the same rule.
        int uid = getPreferenceHelper().getInt("uid", -1);
        String token = getPreferenceHelper().getString("token", "");

        Map<String, String> params = new HashMap<String, String>();
        if (uid != -1 && isNotEmpty(token)) {
            params.put("token", token);
            params.put("uid", uid + "");
        } else if (isNotEmpty(getIMEI())) {
            params.put("only", getIMEI());
        } else {
            params.put("only", "unable to get only");
        }

        // Shown before the request; each callback dismisses it.
        httpLoadingDialog.visible();

        HttpManager.postAsyn(HttpConstant.CHANNELS, new HttpManager.ResultCallback<IndexChannelManagerResp>() {

            @Override
            public void onError(Request request, Exception e) {
                if (httpLoadingDialog.isShowing()) {
                    httpLoadingDialog.dismiss();
                }
            }

            @Override
            public void onResponse(IndexChannelManagerResp response) {
                // Only status 200 replaces the list. Other statuses leave the lower grid as it
                // was, but the dialog is still dismissed.
                if (response != null && response.getStatus() == 200) {
                    allChannelList = new ArrayList<IndexMyChannelResp>();
                    // Each "other" entry is copied into a fresh list, which gets a new adapter,
                    // replacing any list made earlier in edit mode.
                    for (int i = 0; i < response.getData().getOther().size(); i++) {
                        IndexMyChannelResp indexMyChannelResp = new IndexMyChannelResp();
                        indexMyChannelResp.setCid(response.getData().getOther().get(i).getCid());
                        indexMyChannelResp.setName(response.getData().getOther().get(i).getName());
                        allChannelList.add(indexMyChannelResp);
                    }
                    allChannelGridAdapter = new IndexAllChannelGridAdapter(activity, allChannelList);
                    sgvAllChannel.setAdapter(allChannelGridAdapter);
                }
                httpLoadingDialog.dismiss();
            }
        }, params);
    }

    /**
     * isDestroyed below needs API 17, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void httpUpdateMyChannel() {
        // The cids are joined with commas and no trailing comma: cids 3, 7, 12 give "3,7,12"; an
        // empty list gives "".
        StringBuilder cids = new StringBuilder();
        for (int i = 0; i < myChannelList.size(); i++) {
            cids.append(myChannelList.get(i).getCid());
            if (i != myChannelList.size() - 1) {
                cids.append(",");
            }
        }

        int uid = getPreferenceHelper().getInt("uid", -1);
        String token = getPreferenceHelper().getString("token", "");

        Map<String, String> params = new HashMap<String, String>();
        if (uid != -1 && isNotEmpty(token)) {
            params.put("token", token);
            params.put("uid", uid + "");
        } else if (isNotEmpty(getIMEI())) {
            params.put("only", getIMEI());
        } else {
            params.put("only", "unable to get only");
        }

        // The list is read synchronously here, so later changes or finish() do not alter what is
        // sent.
        params.put("cids", cids.toString());

        //判断Activity的生命周期并给出相应的提示
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            //activity没有被销毁
            httpLoadingDialog.visible("更新频道中...");
        }

        // The request is async and callers finish the page right after. Callbacks therefore check
        // the lifecycle before touching the dialog.
        HttpManager.postAsyn(HttpConstant.UPDATE_CHANNEL, new HttpManager.ResultCallback<CommonResponse>() {

            @Override
            public void onError(Request request, Exception e) {
                // On error the dialog is dismissed only when the activity is finishing.
                if (activity.isFinishing()) {
                    //Activity结束时关闭加载框
                    if (httpLoadingDialog.isShowing()) {
                        httpLoadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onResponse(CommonResponse response) {
                // For any non-null response the dialog is dismissed while the activity is still
                // alive. A null response leaves the dialog to onDestroy.
                if (response != null) {
                    if (response.getStatus() == 200) {

                    }
                    //判断Activity的生命周期并给出相应的提示
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        //activity没有被销毁
                        if (httpLoadingDialog.isShowing()) {
                            httpLoadingDialog.dismiss();
                        }
                    }
                }
            }
        }, params);
    }

    @Override
    protected void onDestroy() {
        // A request may still be in flight when the page is destroyed. Dismissing here keeps the
        // dialog from outliving its window.
        if (httpLoadingDialog != null && httpLoadingDialog.isShowing()) {
            httpLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public Class<?> getClazz() {
        return IndexChannelManagerActivity.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same save-then-finish path as the back view. Returning
        // true consumes the key, so the default handling does not run too.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isUpdate) {
                //httpUpdateMyChannel先执行
                httpUpdateMyChannel();
                aCache.put("my_channel", myChannelList);
                EventBus.getDefault().post(new EventUpdateChannel(true));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
