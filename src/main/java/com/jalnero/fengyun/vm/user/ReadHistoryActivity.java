/*
 * Fetches the user's reading history from READ_HISTORY with the stored uid and token and shows it
 * through UserHistoryReadListAdapter. When the list comes back empty, an empty-state text is shown
 * instead. The request is made once, in initData, while a loading dialog is up.
 */
package com.jalnero.fengyun.vm.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.entity.HistoryReadEntity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.util.CommonListResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.adapter.user.UserHistoryReadListAdapter;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 阅读记录: the articles I have read, newest first; a tap opens the article again.
 */
public class ReadHistoryActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private ListView lvContent;
    private TextView tvEmpty;
    private HttpLoadingDialog httpLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_read_history);
    }

    @Override
    public void initBoot() {
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        rlBack = findView(R.id.rl_back);
        tvTitle = findView(R.id.tv_title);
        lvContent = findView(R.id.lv_content);
        tvEmpty = findView(R.id.tv_empty);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("阅读记录");
        // Without a network nothing is requested, and the list and empty text stay as the layout
        // leaves them.
        if (noNetWork()) {
            showNetWorkError();
            return;
        }
        Map<String, String> map = new HashMap<>();
        // uid falls back to -1 and token to an empty string when no login is stored.
        map.put("uid", getPreferenceHelper().getInt("uid", -1) + "");
        map.put("token", getPreferenceHelper().getString("token", ""));
        // Shown before the request and dismissed first in both callbacks, so it closes on failure
        // as well as on success.
        httpLoadingDialog.visible();
        HttpManager.postAsyn(HttpConstant.READ_HISTORY, new HttpManager.ResultCallback<CommonListResponse<HistoryReadEntity>>() {
            @Override
            public void onError(Request request, Exception e) {
                httpLoadingDialog.dismiss();
                showToast("加载失败，请稍后重试");
            }

            @Override
            public void onResponse(CommonListResponse<HistoryReadEntity> response) {
                httpLoadingDialog.dismiss();
                if (response != null && response.getStatus() == 200) {
                    // The list from the reply is handed to the adapter as it is, without sorting
                    // or filtering here.
                    lvContent.setAdapter(new UserHistoryReadListAdapter(activity, response.getData()));
                    // The empty text is shown only for a 200 reply with zero entries. A reply with
                    // another status shows the server's message and leaves the empty text
                    // unchanged.
                    tvEmpty.setVisibility(response.getData().isEmpty() ? View.VISIBLE : View.GONE);
                } else if (response != null) {
                    showToast(response.getMessage());
                }
            }
        }, map);
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public Class<?> getClazz() {
        return ReadHistoryActivity.class;
    }
}
