/*
 * Shows the paged comment list for one news item and lets a logged-in user post a new comment. The
 * news id and comment count arrive as intent extras in initData, which loads page 1 through
 * httpComment. Pull-down reloads from page 1 and pull-up fetches the next page, with the shared
 * page counter advancing only after a non-empty reply. Posting goes from the llComment click to
 * the showPopComment popup, which checks the text and calls httpRelease, whose success reloads
 * page 1. initData uses the loading dialog and the views, so initBoot and initViews must have run
 * before it.
 */
package com.jalnero.fengyun.vm.index;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.index.IndexNewsCommentResp;
import com.jalnero.fengyun.http.util.CommonResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.vm.adapter.index.IndexNewsCommentListAdapter;
import com.jalnero.fengyun.vm.user.LoginActivity;
import com.jalnero.fengyun.widget.ScrollListView;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 新闻评论列表的界面
 */
public class IndexNewsCommentActivity extends BaseActivity {
    private RelativeLayout rlBack;//返回
    private TextView tvTitle;//标题

    /**
     * Holds the rows loaded so far; a pull-up load appends to it.
     */
    private List<IndexNewsCommentResp> dataList;
    private LinearLayout llComment;//评论
    private PullToRefreshScrollView pullToRefreshScrollView;//刷新视图
    private ScrollListView slvCommentContent;    //评论列表

    private IndexNewsCommentListAdapter adapter;
    private HttpLoadingDialog httpLoadingDialog;

    /**
     * Next page to request, starting at 1; for example, the first load asks for page 1 and leaves
     * it at 2, so a pull-up then asks for page 2.
     */
    private int page;
    /**
     * News id, sent as "aid" when listing comments and as "nid" when posting one.
     */
    private int nid;
    /**
     * Passed through unchanged to the adapter each time it is rebuilt.
     */
    private int commentCount = 0;//评论数

    /**
     * Shown instead of the scroll view when the first page comes back empty or with status 409.
     */
    private FrameLayout flEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_index_news_comment);
    }

    @Override
    public void initBoot() {
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        llComment = (LinearLayout) findView(R.id.ll_comment);
        pullToRefreshScrollView = (PullToRefreshScrollView) findView(R.id.pull_to_refresh);
        slvCommentContent = (ScrollListView) findView(R.id.slv_comment_content);
        flEmpty = (FrameLayout) findView(R.id.fl_empty);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("评论");
        // Bundle.getInt yields 0 for a missing key, so an absent "nid" or "comment_count" becomes
        // 0 rather than failing.
        nid = intent.getExtras().getInt("nid");
        commentCount = intent.getExtras().getInt("comment_count");
        page = 1;
        httpComment(nid, PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //已登录则弹出评论框,否则去登录
                if (RuntimeHelper.getInstance().isLogin()) {
                    showPopComment(llComment);
                } else {
                    startActivity(LoginActivity.class);
                }

            }
        });
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = 1;
                httpComment(nid, PullToRefreshBase.Mode.PULL_FROM_START);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                httpComment(nid, PullToRefreshBase.Mode.PULL_FROM_END);
            }
        });
    }

    public void httpComment(int nid, final PullToRefreshBase.Mode mode) {
        if (hasNetWork()) {
            Map<String, String> map = new HashMap<>();
            map.put("aid", "" + nid);

            // -1 marks that no user id is stored; the uid is then left out and the list is
            // requested anonymously.
            int uid = getPreferenceHelper().getInt("uid", -1);
            if (uid != -1) {
                map.put("uid", (uid + "").trim());
            }

            map.put("page", page + "");
            // Each callback path dismisses this dialog again, so it is shown once per request.
            httpLoadingDialog.visible();
            HttpManager.postAsyn(HttpConstant.COMMENTS, new HttpManager.ResultCallback<IndexNewsCommentResp>() {
                @Override
                public void onError(Request request, Exception e) {
                    if (httpLoadingDialog.isShowing()) {
                        httpLoadingDialog.dismiss();
                    }
                    // Ends the pull gesture's refresh state so the list can be pulled again after
                    // a failed request.
                    pullToRefreshScrollView.onRefreshComplete();
                }

                @Override
                public void onResponse(IndexNewsCommentResp response) {
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            //下拉刷新时更换所有数据,上拉加载时追加数据
                            if (response.getData() != null && response.getData().size() > 0) {
                                // With no adapter yet, a pull-up reply is treated as a first load,
                                // so the PULL_FROM_END branch can rely on dataList and the adapter
                                // existing.
                                switch (adapter == null ? PullToRefreshBase.Mode.PULL_FROM_START : mode) {
                                    case PULL_FROM_START:
                                        dataList = new ArrayList<IndexNewsCommentResp>();
                                        dataList.clear();
                                        // dataList now refers to the list returned by the
                                        // response, and later pull-up pages are appended to it.
                                        dataList = response.getData();
                                        flEmpty.setVisibility(View.GONE);
                                        pullToRefreshScrollView.setVisibility(View.VISIBLE);
                                        //刷新数据,只需要进行两个变化,当前页数和数据源
                                        adapter = new IndexNewsCommentListAdapter(activity, response.getData(), nid, commentCount);
                                        slvCommentContent.setAdapter(adapter);
                                        page++;
                                        break;
                                    case PULL_FROM_END:
                                        // Reached only once a pull-from-start load has filled
                                        // dataList and created the adapter.
                                        dataList.addAll(response.getData());
                                        adapter.notifyDataSetChanged();
                                        page++;
                                        break;
                                }

                            } else if (page == 1) {
                                flEmpty.setVisibility(View.VISIBLE);
                                pullToRefreshScrollView.setVisibility(View.GONE);
                            }
                        }
                        // Checked separately from 200; a 409 on the first page is treated as "no
                        // comments" and shows the empty view.
                        if (response.getStatus() == 409) {
                            if (page == 1) {
                                flEmpty.setVisibility(View.VISIBLE);
                                pullToRefreshScrollView.setVisibility(View.GONE);
                            }
                        }
                        pullToRefreshScrollView.onRefreshComplete();
                        httpLoadingDialog.dismiss();
                    }
                }
            }, map);
        } else {
            // Without a network no request is made, so the pull state is ended here.
            showNetWorkError();
            pullToRefreshScrollView.onRefreshComplete();
        }
    }

    /**
     * Opens a full-width comment editor anchored to the bottom of the given view.
     */
    public void showPopComment(View view) {
        View vPopWindow = getLayoutInflater().inflate(R.layout.pop_release_comment, null);
        final PopupWindow popupWindow = new PopupWindow(vPopWindow, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable is set so that touches outside the popup and the back key can
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The keyboard starts hidden and the window resizes when it does appear, so the editor
        // stays visible above it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        Button btnCancel = (Button) vPopWindow.findViewById(R.id.btn_cancel);
        final Button btnRelease = (Button) vPopWindow.findViewById(R.id.btn_release);
        final EditText etContent = (EditText) vPopWindow.findViewById(R.id.et_content);
        final TextView tvTextNum = (TextView) vPopWindow.findViewById(R.id.tv_text_num);
        LinearLayout llContent = (LinearLayout) vPopWindow.findViewById(R.id.ll_content);
        View viewContent = vPopWindow.findViewById(R.id.view_content);
        // An alpha of 150 out of 255 makes the content background partly transparent.
        llContent.getBackground().setAlpha(150);
        // Tapping the area outside the editor closes the popup without posting.
        viewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btnRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled first so repeated taps cannot post the same comment
                // twice. Validation failure, a network error and any non-null reply each turn it back on.
                btnRelease.setClickable(false);
                //评论内容不能少于7个汉字
                String txt = etContent.getText().toString();
                // Counts characters in the range U+4E00 to U+9FA5, one character at a time; Latin
                // letters, digits and punctuation are not counted. For example, "abc好好好好好好" gives
                // 6 and is rejected, and adding one more such character gives 7 and passes.
                int chinese = 0;
                for (int i = 0; i < txt.length(); i++) {
                    String firstContent = "" + txt.charAt(i);
                    Pattern p = Pattern.compile("[\u4e00-\u9fa5]*");
                    Matcher m = p.matcher(firstContent);
                    if (m.matches()) {
                        chinese++;
                    }
                }
                // Needs at least 7 such characters whatever else the text contains.
                if (chinese < 7) {
                    showToast("评论内容不得少于7个汉字哦~~~");
                    btnRelease.setClickable(true);
                    return;
                } else {
                    // On this path the button stays unclickable until httpRelease's callbacks turn
                    // it back on.
                    httpRelease(etContent, popupWindow, btnRelease);
                }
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
                // Only updates the "n/200" counter; this listener does not stop input past 200
                // characters.
                int num = s.length();
                tvTextNum.setText(num + "/200");
            }
        });

        // Shown at the bottom of the window; x and y offsets of 0 keep it flush with the edge.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Posts the editor text as a type "1" message for this news item. It needs both a stored uid
     * and a non-empty token and otherwise sends the user to LoginActivity.
     */
    public void httpRelease(final EditText etContent, final PopupWindow popupWindow, final Button btnRelease) {
        int uid = getPreferenceHelper().getInt("uid", -1);
        String token = getPreferenceHelper().getString("token", "");
        Map<String, String> map = new HashMap<String, String>();
        if (uid != -1 && isNotEmpty(token)) {
            map.put("sender", uid + "");
            map.put("token", token);
            map.put("content", getText(etContent));
            map.put("type", "1");
            map.put("nid", nid + "");
            HttpManager.postAsyn(HttpConstant.CREATEMESSAGE, new HttpManager.ResultCallback<CommonResponse>() {
                @Override
                public void onError(Request request, Exception e) {
                    btnRelease.setClickable(true);
                }

                @Override
                public void onResponse(CommonResponse response) {
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            // On success the popup closes and page resets to 1, so the reload
                            // replaces the whole list and the new comment appears.
                            btnRelease.setClickable(true);
                            popupWindow.dismiss();

                            //刷新评论列表
                            page = 1;
                            httpComment(nid, PullToRefreshBase.Mode.PULL_FROM_START);
                            showToast("回复成功");
                        } else {
                            // Any other status shows the server's message and keeps the popup open
                            // so the text can be edited and sent again.
                            btnRelease.setClickable(true);
                            showToast(response.getMessage());
                        }
                    }
                }
            }, map);
        } else {
            startActivity(LoginActivity.class);
        }
    }

    /**
     * Returns this activity's own class, which BaseActivity asks for through getClazz.
     */
    @Override
    public Class<?> getClazz() {
        return IndexNewsCommentActivity.class;
    }
}
