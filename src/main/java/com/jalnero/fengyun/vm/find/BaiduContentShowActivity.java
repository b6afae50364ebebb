/*
 * Shows the web page passed in the "url" extra inside a WebView with a loading dialog, a title bar
 * and a share popup. initBoot creates the dialog, initViews binds the views, and initData loads
 * the page, so initData needs both of them to have run first. While the page loads, the chrome
 * client stores its title in newsTitle, and showPop later puts that title and contentUrl into the
 * share content. Back presses and the back bar step through the WebView history before they finish
 * the activity.
 */
package com.jalnero.fengyun.vm.find;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.entity.index.IndexInviteResp;
import com.jalnero.fengyun.http.model.index.IndexPopShare;
import com.jalnero.fengyun.utils.ShareSDKUtils;
import com.jalnero.fengyun.utils.ShareWeChatUtils;
import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.vm.adapter.index.IndexPopGridAdapter;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class BaiduContentShowActivity extends BaseActivity {
    private LinearLayout llContent;

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private RelativeLayout rlShareTop;
    private Button btnShare;

    private TextView tvClose;

    /**
     * Starting URL taken from the "url" extra, used both to detect navigation away from it and as
     * the shared link.
     */
    private String contentUrl;
    /**
     * Latest page title from onReceivedTitle; null until the first title arrives.
     */
    private String newsTitle;
    private WebView webView;

    private HttpLoadingDialog httpLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_baidu_content_show);
    }

    @Override
    public void initBoot() {
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // webView stays null until initViews binds it, so the lifecycle forwarding is guarded.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        Log.i("qqq", "onPause.....");
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void initViews() {
        llContent = (LinearLayout) findView(R.id.ll_content);

        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        rlShareTop = (RelativeLayout) findView(R.id.rl_share_top);
        btnShare = (Button) findView(R.id.btn_share);

        tvClose = (TextView) findView(R.id.tv_close);
        webView = (WebView) findView(R.id.web_view);
    }

    @Override
    public void initData(Intent intent) {
        // Shown before the extras check; only onProgressChanged reaching 100 dismisses it in this
        // code.
        httpLoadingDialog.visible();
        if (intent.getExtras() != null) {
            contentUrl = intent.getExtras().getString("url");
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.getSettings().getJavaScriptEnabled();
            WebSettings webSettings = webView.getSettings();
            // DOM storage is switched on together with JavaScript, which many script-heavy pages
            // need to render.
            webSettings.setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.i("qqq", "shouldOverrideUrlLoading...");
                    view.loadUrl(url);
                    // The close link appears once any navigation targets a URL other than the
                    // starting one, and nothing here hides it again.
                    if (!contentUrl.equals(url)) {
                        tvClose.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Stored so that a share popup opened after this point uses the real page
                    // title.
                    newsTitle = title;
                    tvTitle.setText(title);
                }

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Intermediate progress values are ignored; the dialog closes only when a load
                    // completes.
                    if (newProgress == 100) {
                        httpLoadingDialog.dismiss();
                        Log.i("qqq", "onProgressChanged..." + newProgress);
                    }
                }
            });

            webView.loadUrl(contentUrl);
        }
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors onKeyDown, so tapping the back bar and pressing the hardware back key
                // behave the same.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The intent targets the "com.wz.info" package with MainActivity's simple name;
                // MainActivity is opened through the class-based startActivity only when nothing
                // resolves, and the screen finishes either way.
                intent.setClassName("com.wz.info", MainActivity.class.getSimpleName());
                if (getPackageManager().resolveActivity(intent, 0) == null) {
                    startActivity(MainActivity.class);
                }
                finish();
            }
        });
        rlShareTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(rlShareTop);
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(rlShareTop);
            }
        });
    }

    /**
     * Builds a new popup and adapter on every call, so each opening picks up the current newsTitle
     * and contentUrl.
     */
    public void showPop(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.pop_news_content_share, null);
        final PopupWindow sharePopwindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopwindow.setFocusable(true);
        // A non-null background together with focusable lets the popup close on outside touches
        // and back presses.
        sharePopwindow.setBackgroundDrawable(new BitmapDrawable());
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        LinearLayout llContent = (LinearLayout) contentView.findViewById(R.id.ll_content);
        View viewContent = contentView.findViewById(R.id.view_content);
        // An alpha of 150 out of 255 makes the panel background partly transparent.
        llContent.getBackground().setAlpha(150);
        viewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopwindow.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopwindow.dismiss();
            }
        });
        GridView gvShareContent = (GridView) contentView.findViewById(R.id.gv_share_content);
        // The order of these four entries defines the grid positions 0 to 3 that the item click
        // switch relies on.
        List<IndexPopShare> list = new ArrayList<>();
        IndexPopShare popShare = new IndexPopShare();
        popShare.setImage(R.mipmap.share_to_weixin);
        popShare.setName("微信");
        list.add(popShare);
        IndexPopShare popShare1 = new IndexPopShare();
        popShare1.setImage(R.mipmap.share_to_pengyouquan);
        popShare1.setName("微信朋友圈");
        list.add(popShare1);
        IndexPopShare popShare2 = new IndexPopShare();
        popShare2.setImage(R.mipmap.share_to_qq);
        popShare2.setName("QQ好友");
        list.add(popShare2);
        IndexPopShare popShare3 = new IndexPopShare();
        popShare3.setImage(R.mipmap.share_to_qq_kongjian);
        popShare3.setName("QQ空间");
        list.add(popShare3);
        // 创建适配器
        final IndexPopGridAdapter adapter = new IndexPopGridAdapter(activity, list);
        // 设置适配器
        gvShareContent.setAdapter(adapter);
        // Without a network the grid is still shown but gets no click listener, so tapping a
        // target does nothing.
        if (hasNetWork()) {
            // An empty string stands in for a title that has not arrived yet, so the shared data
            // never holds null.
            final String shareTitle = newsTitle != null ? newsTitle : "";
            final IndexInviteResp resp = new IndexInviteResp();
            resp.setTitle(shareTitle);
            resp.setLink(contentUrl);
            final ShareSDKUtils shareSDKUtils = new ShareSDKUtils(activity,resp,sharePopwindow);
            // The current time makes the image URL differ on each call. If no title has arrived
            // yet, the text starts with an empty title.
            final ShareWeChatUtils shareWeChatUtils = new ShareWeChatUtils(activity,new String[]{"http://images.example/user/baidu_video_corver.png?"+System.currentTimeMillis()},shareTitle+"\n\uD83D\uDC47查看详情\uD83D\uDC47\n"+contentUrl,0);
            gvShareContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    // Positions 0 and 1 go to shareWeChatUtils (shareWeChat with an empty
                    // argument, then share), and 2 and 3 go to shareSDKUtils; any other position
                    // is ignored.
                    switch (i){
                        case 0:
                            shareWeChatUtils.shareWeChat("");
                            break;
                        case 1:
                            shareWeChatUtils.share();
                            break;
                        case 2:
                            shareSDKUtils.shareQQ();
                            break;
                        case 3:
                            shareSDKUtils.shareZone();
                            break;
                    }
                }
            });
        }
        // Anchored to the given view but placed with BOTTOM gravity, so the panel sits at the
        // bottom of that view's window.
        sharePopwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBacked;
        // The back key first steps back in the WebView history; only when there is none does the
        // default handling, normally closing the screen, run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            isBacked = true;
        } else {
            isBacked = super.onKeyDown(keyCode, event);
        }
        return isBacked;
    }

    @Override
    public Class<?> getClazz() {
        return BaiduContentShowActivity.class;
    }
}
