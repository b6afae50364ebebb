/*
 * Shows a web page with a title bar and a progress bar. The title and URL come from intent extras.
 * initData relies on the views that initViews looks up, so those must be set first. The WebView
 * pauses and resumes with the activity. Both the on-screen back control and the hardware back key
 * open MainActivity and finish this screen.
 */
package com.jalnero.fengyun.vm.user.taskcentre;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.vm.MainActivity;

public class AdvDetailActivity extends BaseActivity {
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private WebView mWeb;

    private ProgressBar pb;

    @Override
    public void onResume() {
        super.onResume();
        // mWeb stays null until initViews runs, hence the check.
        if (mWeb != null) {
            mWeb.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWeb != null) {
            mWeb.onPause();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id goes to the base class's two-argument onCreate rather than being set here.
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
        // A maximum of 100 matches the 0 to 100 range that onProgressChanged reports.
        pb.setMax(100);
    }

    @Override
    public void initData(Intent intent) {
        // The values come from getIntent(), not from the parameter. If the intent has no extras,
        // getExtras() returns null and this line throws.
        Intent it = getIntent();
        String title = (String) it.getExtras().get("title");
        String weburl = (String) it.getExtras().get("link");
        Log.i("qqq", "link::::" + weburl);
        tvTitle.setText(title);
        mWeb.getSettings().setSupportZoom(true);
        mWeb.getSettings().setBuiltInZoomControls(true);

        // With a plain WebViewClient set, followed links load inside this WebView rather than in
        // an outside app.
        mWeb.setWebViewClient(new WebViewClient());
        mWeb.getSettings().setJavaScriptEnabled(true);

        String userAgent = mWeb.getSettings().getUserAgentString();
        // Every occurrence of "Android" in the default user agent is replaced, so loaded pages
        // receive the altered string.
        mWeb.getSettings().setUserAgentString(userAgent.replace("Android", "zhixiao_agent"));
        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                // The bar is hidden once loading reports 100.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWeb.loadUrl(weburl);
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MainActivity.class);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens MainActivity and finishes this activity, then still passes the event
        // to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(MainActivity.class);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Class<?> getClazz() {
        return AdvDetailActivity.class;
    }
}
