/*
 * Opens one fixed video player page in a VideoEnabledWebView. Links stay inside the view, zoom and
 * plugins are enabled, and the user agent is tagged.
 */
package com.jalnero.fengyun.vm.boot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.widget.video.VideoEnabledWebView;

public class VideoWebActivity extends BaseActivity {

    VideoEnabledWebView wvVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_video_web);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        wvVideo = (VideoEnabledWebView) findView(R.id.wv_video);
    }

    @Override
    public void initData(Intent intent) {
        // Loading every URL in the same view and returning true keeps navigation inside the
        // WebView instead of opening a browser.
        wvVideo.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        wvVideo.setWebChromeClient(new WebChromeClient());
        wvVideo.getSettings().setSupportZoom(true);//设置是否放缩
        wvVideo.getSettings().setBuiltInZoomControls(true); //设置是否出现默认的放大和缩小控制
        wvVideo.getSettings().setPluginState(WebSettings.PluginState.ON); //是否让插件有效
        wvVideo.getSettings().setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from Lollipop on, hence the version check; it
            // lets an HTTPS page load HTTP media.
            wvVideo.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wvVideo.getSettings().setLoadsImagesAutomatically(true); //设置是否自动加载图片
        wvVideo.getSettings().setLoadWithOverviewMode(true); //自适应屏幕
        String ua = wvVideo.getSettings().getUserAgentString();
        // String.replace changes every occurrence, so "Linux; Android 10" becomes "Linux;
        // ZHIXIAO_A Android 10".
        wvVideo.getSettings().setUserAgentString(ua.replace("Android", "ZHIXIAO_A Android"));

        wvVideo.loadUrl("https://v.qq.com/iframe/player.html?vid=m0344wzgw5i&auto=0");
    }

    @Override
    public void initEvents() {

    }

    @Override
    public Class<?> getClazz() {
        return VideoWebActivity.class;
    }
}
