/*
 * Shows a web page in a WebView, titled from the "title" extra and loaded from the "link" extra,
 * with a progress bar over it while the page loads. The back key steps back through the page's
 * history before it leaves the screen, while the back arrow in the title bar closes the screen at
 * once.
 */
package com.jalnero.fengyun.vm.user.taskcentre;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;

/**
 * A web page of the task centre and the help entries, from the extras "title" and "link".
 */
public class TaskChildActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private WebView mWeb;
    private ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_task_child);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        mWeb = (WebView) findView(R.id.my_web);
        pb = (ProgressBar) findView(R.id.pb);
        // WebChromeClient reports progress from 0 to 100, so a max of 100 lets the value be passed
        // on unchanged.
        pb.setMax(100);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText(intent.getStringExtra("title"));
        mWeb.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps links that are followed inside this WebView instead of
        // handing them to another app.
        mWeb.setWebViewClient(new WebViewClient());
        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                // The bar disappears only on exactly 100 and shows again if a later load reports
                // less.
                pb.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        mWeb.loadUrl(intent.getStringExtra("link"));
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without stepping back through the web history.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Each back press pops one page; the screen closes only when no earlier page remains.
        if (mWeb.canGoBack()) {
            mWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Class<?> getClazz() {
        return TaskChildActivity.class;
    }
}
