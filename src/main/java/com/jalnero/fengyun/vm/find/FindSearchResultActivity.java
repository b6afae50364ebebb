/*
 * Runs a keyword search screen that has a saved history of past keywords in preferences and a
 * paged result list filled by asynchronous POST requests. A search can start from an intent extra,
 * the search button or a tapped history entry; each resets page to 1 and calls http with state 1,
 * while pulling up calls it with state 2 to append the next page. http records the keyword in
 * currentSearch and stamps state-1 requests with loadSeq. Its callbacks switch between the result
 * list and the no-result view, and the text watcher brings back the history panel. page holds the
 * next page to ask for and only advances after a reply with data.
 */
package com.jalnero.fengyun.vm.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jubao.pullrefreshview.PullToRefreshBase;
import com.jubao.pullrefreshview.PullToRefreshListView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.find.FindSearchResultResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.adapter.find.FindSearchHistoryListAdapter;
import com.jalnero.fengyun.vm.adapter.find.FindSearchResultListAdapter;
import com.jalnero.fengyun.widget.ScrollListView;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindSearchResultActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvSearch;
    private EditText etContent;
    private ScrollListView slvHistory;
    private TextView tvDeleteHistory;
    private LinearLayout llHistory;
    private PullToRefreshListView mlvSearchResult;
    private LinearLayout llNoSearchResult;

    /**
     * Keywords shown in the history list, at most 20, in stored order. showHistory rebuilds it,
     * and a tapped entry is read from it by position.
     */
    private List<String> historyList = new ArrayList<>();

    /**
     * Page number sent with the next request. It is set to 1 before each fresh search or refresh
     * and raised by one only after a reply with data, so after the first page loads it is 2 and a
     * load-more asks for page 2.
     */
    private int page = 1;
    private HttpLoadingDialog httpLoadingDialog;
    /**
     * True until a state-1 reply with data first builds the adapter; while true, every request
     * shows the loading dialog.
     */
    private boolean isFirstLoad = true;
    /**
     * Rows behind the result adapter: state-1 replies set or refill it, and state-2 replies extend
     * it.
     */
    private List<FindSearchResultResp> dataList;
    private FindSearchResultListAdapter adapter;
    /**
     * Keyword of the latest request. Refresh and load-more reuse it, and pressing search again
     * with the same text sends nothing unless its first page failed or was empty.
     */
    private String currentSearch;
    /**
     * Advanced by every state-1 request, so a load-more reply from before it is ignored.
     */
    private int loadSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_find_search_result);
    }

    @Override
    public void initBoot() {
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvSearch = (TextView) findView(R.id.tv_search);
        etContent = (EditText) findView(R.id.et_content);
        slvHistory = (ScrollListView) findView(R.id.slv_history);
        tvDeleteHistory = (TextView) findView(R.id.tv_delete_history);
        llHistory = (LinearLayout) findView(R.id.ll_history);
        mlvSearchResult = (PullToRefreshListView) findView(R.id.mlv_search_result);
        llNoSearchResult = (LinearLayout) findView(R.id.ll_no_search_result);
    }

    /**
     * With extras, searches the search_name extra at once and then puts it in the box; a non-empty
     * name does not trigger the watcher's return to history, and this path adds nothing to the
     * stored history. Without extras, the saved history is shown.
     */
    @Override
    public void initData(Intent intent) {
        mlvSearchResult.setPullLoadEnabled(false);
        mlvSearchResult.setScrollLoadEnabled(true);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String searchName = bundle.getString("search_name");
            page = 1;
            http(searchName,1);
            etContent.setText(searchName);
            etContent.setSelection(etContent.getText().length());
        } else {
            showHistory();
        }
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String searchContent = getText(etContent);
                if (isNotEmpty(searchContent)) {
                    llHistory.setVisibility(View.GONE);

                    String searchName = getText(etContent);
                    // History is written only when a request is sent, so pressing search again on
                    // the keyword already shown changes neither the results nor the saved order.
                    if (!searchContent.equals(currentSearch)) {
                        page = 1;
                        http(searchName, 1);

                        // History is stored as '#'-separated entries, newest first
                        String history = getPreferenceHelper().getString("search_history", "");
                        boolean flag = false;
                        if (isNotEmpty(history)) {
                            String[] historyItems = history.split("#");
                            for (int i = 0; i < historyItems.length; i++) {
                                if (searchContent.equals(historyItems[i])) {
                                    historyItems[i] = "";
                                    flag = true;
                                }
                            }
                            // Example: with "b#a#" stored and a search for "a", split gives [b, a]
                            // and a is blanked, so the rebuild writes "a#b#". Without a match the
                            // keyword is simply prefixed, so searching "c" on "b#a#" stores
                            // "c#b#a#".
                            if (flag) {
                                StringBuffer sb = new StringBuffer();
                                sb.append(searchContent + "#");
                                for (int i = 0; i < historyItems.length; i++) {
                                    if (isNotEmpty(historyItems[i])) {
                                        sb.append(historyItems[i] + "#");
                                    }
                                }
                                getPreferenceHelper().putString("search_history", sb.toString());
                            } else {
                                getPreferenceHelper().putString("search_history", searchContent + "#" + history);
                            }
                        } else {
                            getPreferenceHelper().putString("search_history", searchContent + "#");
                        }
                    }
                } else {
                    showToast("请输入搜索内容");
                }
            }
        });

        // Clears only the stored string and hides the panel; historyList and its adapter keep
        // their rows until showHistory runs again.
        tvDeleteHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPreferenceHelper().putString("search_history", "");
                llHistory.setVisibility(View.GONE);
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box returns to history only while results are showing, and forgets
                // the keyword, so searching it again sends it.
                if (isEmpty(s.toString()) && mlvSearchResult.getVisibility() == View.VISIBLE) {
                    currentSearch = null;
                    mlvSearchResult.setVisibility(View.GONE);
                    llNoSearchResult.setVisibility(View.GONE);
                    llHistory.setVisibility(View.VISIBLE);
                    showHistory();
                }
            }
        });

        slvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result list is shown before the reply arrives; if the first page fails or is
                // empty, the callback hides it again.
                mlvSearchResult.setVisibility(View.VISIBLE);
                llHistory.setVisibility(View.GONE);
                etContent.setText(historyList.get(position));
                etContent.setSelection(etContent.getText().length());
                page = 1;
                // Unlike the search button, this sends a request even when the entry equals
                // currentSearch, and it leaves the stored history order unchanged.
                http(historyList.get(position), 1);
            }
        });

        mlvSearchResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Reloads page 1 of the last keyword. If currentSearch was cleared, http sends
                // nothing and only ends the pull-down indicator.
                page = 1;
                http(currentSearch, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Passes the current page, which is already one past the last page loaded.
                http(currentSearch, 2);
            }
        });
    }

    /**
     * Rebuilds historyList from the stored string, newest first, keeps at most the first 20
     * entries, skips blanks and gives the list a fresh adapter; with nothing stored it hides the
     * panel.
     */
    public void showHistory() {
        String history = getPreferenceHelper().getString("search_history", "");
        if (isNotEmpty(history)) {
            historyList.clear();
            slvHistory.setVisibility(View.VISIBLE);
            // String.split drops trailing empty strings, so "a#b#" yields two items, not three.
            String[] historyItems = history.split("#");
            int size = historyItems.length;
            if (size > 20) {
                size = 20;
            }

            for (int i = 0; i < size; i++) {
                if (isNotEmpty(historyItems[i])) {
                    historyList.add(historyItems[i]);
                }
            }

            // Storage is trimmed only when more than 20 items were split: 23 stored keywords are
            // rewritten as the newest 20, while 20 or fewer stay as stored.
            if (historyItems.length > 20) {
                StringBuffer sbHistory = new StringBuffer();
                for (int i = 0; i < historyList.size(); i++) {
                    sbHistory.append(historyList.get(i) + "#");
                }
                getPreferenceHelper().putString("search_history", sbHistory.toString());
            }

            llHistory.setVisibility(View.VISIBLE);
            FindSearchHistoryListAdapter adapter = new FindSearchHistoryListAdapter(activity, historyList);
            slvHistory.setAdapter(adapter);

        } else {
            llHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Sends one search POST for keywd at the current page; state 1 replaces the result rows and
     * state 2 appends to them. A null or empty keywd sends nothing and only ends the pull-down
     * indicator.
     */
    public void http(String keywd, final int state) {
        Map<String, String> map = new HashMap<>();
        map.put("keywd", keywd);
        map.put("page", page + "");

        if (isNotEmpty(keywd)) {
            int uid = getPreferenceHelper().getInt("uid", -1);
            String token = getPreferenceHelper().getString("token", "");
            // uid and token are added only when both are stored; otherwise the search goes out
            // without them.
            if (uid != -1 && isNotEmpty(token)) {
                map.put("uid", uid + "");
                map.put("token", token);
            }

            // Recorded before the reply, so refresh and load-more reuse it while this request is
            // still pending.
            currentSearch = keywd;
            if (state == 1) {
                loadSeq++;
            }
            // seq lets the callbacks tell whether a state-1 request started after this one. For
            // example, a load-more sent at loadSeq 3 whose reply arrives after a new search raised
            // it to 4 is dropped.
            final int seq = loadSeq;
            if (isFirstLoad) {
                httpLoadingDialog.visible();
            }

            HttpManager.postAsyn(HttpConstant.SEARCH, new HttpManager.ResultCallback<FindSearchResultResp>() {
                @Override
                public void onError(Request request, Exception e) {
                    // Only load-more replies are checked this way; a dropped one just ends its
                    // pull-up indicator and leaves page and the rows untouched.
                    if (state == 2 && seq != loadSeq) {
                        mlvSearchResult.onPullUpRefreshComplete();
                        return;
                    }
                    // page is read when the reply arrives, so 1 means no page has loaded since the
                    // last reset. The no-result view then replaces the list, and the keyword is
                    // forgotten so that pressing search again resends it.
                    if (page == 1) {
                        currentSearch = null;
                        llNoSearchResult.setVisibility(View.VISIBLE);
                        mlvSearchResult.setVisibility(View.GONE);
                    }

                    mlvSearchResult.onPullUpRefreshComplete();
                    mlvSearchResult.onPullDownRefreshComplete();
                    if (httpLoadingDialog.isShowing()) {
                        httpLoadingDialog.dismiss();
                    }
                }

                @Override
                public void onResponse(FindSearchResultResp response) {
                    if (state == 2 && seq != loadSeq) {
                        mlvSearchResult.onPullUpRefreshComplete();
                        return;
                    }
                    // A reply that is not status 200 or has no data leaves page as it was; on the
                    // first page it shows the no-result view. The indicators and dialog are still
                    // cleared below.
                    if (response != null && response.getStatus() == 200
                            && response.getData() != null && response.getData().size() > 0) {
                        mlvSearchResult.setVisibility(View.VISIBLE);
                        llNoSearchResult.setVisibility(View.GONE);
                        switch (state) {
                            case 1:
                                // The first successful state-1 reply creates the adapter and
                                // dataList from the reply. Later ones clear dataList in place and
                                // refill it, so the adapter set here is only notified.
                                if (isFirstLoad) {
                                    dataList = new ArrayList<FindSearchResultResp>();
                                    dataList = response.getData();
                                    adapter = new FindSearchResultListAdapter(activity, response.getData());
                                    ((ListView) mlvSearchResult.getRefreshableView()).setAdapter(adapter);
                                    isFirstLoad = false;
                                } else {
                                    dataList.clear();
                                    dataList.addAll(response.getData());
                                    adapter.notifyDataSetChanged();
                                }
                                // Advances only after data arrived, so a page-1 reply leaves page
                                // at 2 for the next load-more.
                                page++;
                                break;

                            case 2:
                                // dataList and adapter must already exist from an earlier
                                // successful state-1 reply for this append to work.
                                dataList.addAll(response.getData());
                                adapter.notifyDataSetChanged();
                                page++;
                                break;
                        }
                    } else if (page == 1) {
                        currentSearch = null;
                        llNoSearchResult.setVisibility(View.VISIBLE);
                        mlvSearchResult.setVisibility(View.GONE);
                    }
                    mlvSearchResult.onPullUpRefreshComplete();
                    mlvSearchResult.onPullDownRefreshComplete();
                    if (httpLoadingDialog.isShowing()) {
                        httpLoadingDialog.dismiss();
                    }
                }
            }, map);
        } else {
            mlvSearchResult.onPullDownRefreshComplete();
        }
    }

    @Override
    public Class<?> getClazz() {
        return FindSearchResultActivity.class;
    }
}
