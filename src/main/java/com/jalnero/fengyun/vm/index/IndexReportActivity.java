/*
 * Shows a report web page whose address comes from the required "url" extra, with JavaScript, zoom
 * and a progress bar. Links the user follows are loaded in the same WebView. A link that starts
 * with the original address ends the screen with RESULT_OK for the caller to read. The back row
 * steps back through WebView history before closing the screen.
 */
package com.jalnero.fengyun.vm.index;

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

public class IndexReportActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private WebView wvReport;
    private ProgressBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_index_report);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        wvReport = (WebView) findView(R.id.wv_report);
        bar = (ProgressBar) findView(R.id.myProgressBar);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("举报");
        // getExtras() must not be null, so callers must always pass the "url" extra.
        final String loadUrl = intent.getExtras().getString("url");
        wvReport.getSettings().setJavaScriptEnabled(true);
        wvReport.getSettings().setSupportZoom(true);
        wvReport.getSettings().setBuiltInZoomControls(true);
        wvReport.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and comes back as soon as a new load reports lower
                // progress.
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
        wvReport.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each followed URL is loaded by hand. One that begins with the starting URL, such
                // as that URL with a query string added, closes the screen with RESULT_OK.
                wvReport.loadUrl(url);
                if (url.startsWith(loadUrl)) {
                    setResult(RESULT_OK);
                    finish();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        wvReport.loadUrl(loadUrl);
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back one page in the WebView history first. It finishes the screen only
                // once there is no page left to go back to.
                if (wvReport.canGoBack()) {
                    wvReport.goBack();
                } else {
                    finish();
                }
            }
        });
    }


    @Override
    public Class<?> getClazz() {
        return IndexReportActivity.class;
    }
}
