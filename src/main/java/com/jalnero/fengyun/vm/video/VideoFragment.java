/*
 * Shows a pull-to-refresh list of videos, filled in initData with fourteen identical VideoResp
 * entries that share a fixed title, play count and image address. initData uses slvNewsContent, so
 * initViews must have looked it up first. Pulling down, pulling up and a successful network retry
 * all end in http(), which only stops the refresh indicators and hides the first-load panel.
 * Tapping the no-network panel always shows the loading panel first. It then calls http() when a
 * network is present, or after one second swaps back to the failure panel with its message and
 * image.
 */
package com.jalnero.fengyun.vm.video;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jubao.pullrefreshview.PullToRefreshBase;
import com.jubao.pullrefreshview.PullToRefreshListView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.http.entity.index.IndexNewsContentResp;
import com.jalnero.fengyun.http.model.video.VideoResp;
import com.jalnero.fengyun.vm.adapter.video.VideoListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VideoFragment extends BaseFragment {
    private TextView tvTitle;
    private WebView webView;
    private RelativeLayout rlFirstLoad;
    private LinearLayout llNoNetwork;
    private TextView tvLoadFail;
    private ImageView ivLoadFail;
    private PullToRefreshListView slvNewsContent;
    private TextView tvRecommendNews;
    private VideoListAdapter adapter;
    private String isRefresh;
    private LinkedList<IndexNewsContentResp> newsList;
    private int cid = 44;
    private boolean refreshStatus = false;
    private String firstNid = "";
    private String lastNid = "";
    /**
     * Created with the fragment, so it is bound to the looper of the thread that constructs it;
     * the delayed retry runnable runs there and changes views.
     */
    private Handler handler = new Handler();
    private int page = 1;

    @Override
    public Class<?> getClazz() {
        return VideoFragment.class;
    }

    @Override
    public View bootView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        return view;
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        tvTitle = findView(R.id.tv_title);
        webView = findView(R.id.web_view);
        rlFirstLoad = findView(R.id.rl_first_load);
        llNoNetwork = findView(R.id.ll_no_network);
        tvLoadFail = findView(R.id.tv_load_fail);
        ivLoadFail = findView(R.id.iv_load_fail);
        slvNewsContent = findView(R.id.slv_news_content);
        tvRecommendNews = findView(R.id.tv_recommend_news);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list is only referenced by the adapter after this method; nothing in this class adds
        // to or clears it later.
        List<VideoResp> mList = new ArrayList<>();
        //测试数据
        for (int i = 0; i < 14; i++) {
            VideoResp resp = new VideoResp();
            resp.setTitle("发斯蒂芬实打实大师是否顺丰速递");
            resp.setCount(" 123123次播放");
            resp.setVideoUrl("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1513662983629&di=d06ddb37ad2375a26b4c93560ccb9464&imgtype=0&src=http%3A%2F%2Fpic22.photophoto.cn%2F20120105%2F0020033017931766_b.jpg");
            mList.add(resp);
        }
        adapter = new VideoListAdapter(activity, mList);
        // getRefreshableView() returns the ListView inside the pull-to-refresh wrapper, and the
        // adapter is attached to that inner list, not to the wrapper.
        slvNewsContent.getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void initEvents() {
        slvNewsContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down sets refreshStatus to false and pull-up sets it to true, each with its
                // own label in isRefresh; both then take the same path through http().
                refreshStatus = false;
                isRefresh = "下拉刷新";
                http();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshStatus = true;
                isRefresh = "上拉刷新";
                http();
            }
        });
        llNoNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whichever branch runs, the loading panel replaces the no-network panel at once,
                // so a tap always gives the same first response.
                if (hasNetWork()) {
                    rlFirstLoad.setVisibility(View.VISIBLE);
                    llNoNetwork.setVisibility(View.GONE);
                    http();
                } else {
                    rlFirstLoad.setVisibility(View.VISIBLE);
                    llNoNetwork.setVisibility(View.GONE);
                    // Without a network the loading panel stays up for 1000 ms. The runnable then
                    // sets the failure text and image and shows the no-network panel again, so
                    // another tap can retry.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvLoadFail.setText("主人!网络君不给力!点击重试!");
                            ivLoadFail.setImageResource(R.mipmap.no_network);
                            rlFirstLoad.setVisibility(View.GONE);
                            llNoNetwork.setVisibility(View.VISIBLE);
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Reads neither refreshStatus nor isRefresh, so pull-down, pull-up and retry all end the same
     * way. It ends both directions because it is not told which one started.
     */
    public void http() {
        // The list is this screen's own, so there is nothing to fetch: the pull or retry ends here.
        slvNewsContent.onPullDownRefreshComplete();
        slvNewsContent.onPullUpRefreshComplete();
        rlFirstLoad.setVisibility(View.GONE);
    }
}
