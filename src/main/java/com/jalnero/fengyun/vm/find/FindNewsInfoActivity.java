/*
 * Binds the views of a news detail screen: header, image, details text and a list inside a scroll
 * view. Only the back bar is wired, and it closes the screen. initData leaves the intent unread,
 * so the views keep whatever the layout itself gives them.
 */
package com.jalnero.fengyun.vm.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.widget.ScrollListView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FindNewsInfoActivity extends BaseActivity {

    /**
     * Takes the shared ImageLoader instance when the activity object is created.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageView ivNews;
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private ScrollView scrollView;
    private ScrollListView slvNewsContent;
    private TextView tvDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_find_news_info);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        ivNews = (ImageView) findView(R.id.iv_news);
        tvDetails = (TextView) findView(R.id.tv_details);
        slvNewsContent = (ScrollListView) findView(R.id.slv_news_content);
        scrollView = (ScrollView) findView(R.id.scroll_view);
    }

    @Override
    public void initData(Intent intent) {

    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing is the only action on this screen; no data is saved or returned.
                finish();
            }
        });
    }

    @Override
    public Class<?> getClazz() {
        return FindNewsInfoActivity.class;
    }
}
