/*
 * Shows a page from the "find_life_url" extra in a WebView, with the "find_life_title" extra as
 * the header text. The chrome client drives a progress bar, link taps stay inside the view, and
 * any SSL error cancels the load. The back bar simply finishes the activity.
 */
package com.jalnero.fengyun.vm.find;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;

public class FindLifeShowActivity extends BaseActivity {
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private WebView wvLife;
    private ProgressBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_find_life_show);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        wvLife = (WebView) findView(R.id.wv_life);
        bar = (ProgressBar) findView(R.id.myProgressBar);
    }

    @Override
    public void initData(Intent intent) {
        if (intent.getExtras() != null) {
            String lifeURL = intent.getExtras().getString("find_life_url");
            String lifeTitle = intent.getExtras().getString("find_life_title");
            // The title is set even when no URL is given.
            tvTitle.setText(lifeTitle);
            // With an empty or missing URL nothing is configured or loaded, and the WebView stays
            // blank.
            if (isNotEmpty(lifeURL)) {
                //启用webview对JavaScript支持
                wvLife.getSettings().setJavaScriptEnabled(true);
                wvLife.getSettings().setSupportZoom(true);
                //允许放大缩小
                wvLife.getSettings().setBuiltInZoomControls(true);
                wvLife.setWebChromeClient(new WebChromeClient() {
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        // The bar is hidden once a load completes and shown again as soon as a
                        // later load reports progress below 100.
                        if (newProgress == 100) {
                            bar.setVisibility(View.INVISIBLE);
                        } else {
                            if (View.INVISIBLE == bar.getVisibility()) {
                                bar.setVisibility(View.VISIBLE);
                            }
                            bar.setProgress(newProgress);
                        }
                    }
                });
                wvLife.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Cancelling the handler means a page with a certificate problem is not
                        // shown at all.
                        handler.cancel();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Loading in the same view and returning true keeps followed links inside
                        // this WebView.
                        view.loadUrl(url);
                        return true;
                    }
                });
                wvLife.loadUrl(lifeURL);
            }
        }
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen directly, without stepping back through the WebView history
                // first.
                finish();
            }
        });
    }

    @Override
    public Class<?> getClazz() {
        return FindLifeShowActivity.class;
    }
}
