/*
 * Shows one news article and runs everything around it: the body (native blocks, a full web page
 * or a video page), the share sheet, collecting, comments, a reading reward and several ad slots.
 * initData reads the launching Intent extras and picks the content path. showNews then starts
 * isShowAdv and the collect-status request. The isShowAdv reply decides which ads to build and
 * triggers httpRead. showRead merges the related-article list with ad rows only after the news
 * request and every requested native ad source have reported back, using shared flags and row
 * fields, and it then fetches comments. Scrolling near the end of the body after the server-given
 * time sends a one-off reward request through readMoney.
 */
package com.jalnero.fengyun.vm.index;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.index.IndexInviteResp;
import com.jalnero.fengyun.http.entity.index.IndexIsShowAdvResp;
import com.jalnero.fengyun.http.entity.index.IndexNewsCommentResp;
import com.jalnero.fengyun.http.entity.index.IndexNewsDetailResp;
import com.jalnero.fengyun.http.entity.index.IndexNewsReadResp;
import com.jalnero.fengyun.http.entity.index.IndexNewsStatusResp;
import com.jalnero.fengyun.http.entity.index.IndexReadAddMoneyResp;
import com.jalnero.fengyun.http.model.index.IndexNewsDetail;
import com.jalnero.fengyun.http.model.index.IndexPopShare;
import com.jalnero.fengyun.http.util.CommonResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.CheckPacketUtil;
import com.jalnero.fengyun.utils.MyShareTask;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.utils.ShareSDKUtils;
import com.jalnero.fengyun.utils.ShareWeChatUtils;
import com.jalnero.fengyun.utils.TimeUtils;
import com.jalnero.fengyun.utils.Utils;
import com.jalnero.fengyun.vm.adapter.index.IndexNewsCommentListAdapter;
import com.jalnero.fengyun.vm.adapter.index.IndexNewsShowReadListAdapter;
import com.jalnero.fengyun.vm.adapter.index.IndexPopGridAdapter;
import com.jalnero.fengyun.vm.adapter.index.IndexShareGridAdapter;
import com.jalnero.fengyun.vm.user.LoginActivity;
import com.jalnero.fengyun.widget.ObservableScrollView;
import com.jalnero.fengyun.widget.ScrollListView;
import com.jalnero.fengyun.widget.ScrollViewListener;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as its own listener for three callbacks: NativeAD results feed the related list,
 * ObservableScrollView scroll events drive the reading reward, and WeChat responses arrive through
 * onNewIntent.
 */
public class IndexNewsShowActivity extends BaseActivity implements NativeAD.NativeAdListener, ScrollViewListener, IWXAPIEventHandler {

    /**
     * Used to create the WeChat API object in initData and to register with it in regToWx.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Assigned only in initData and then handed to every MyShareTask and to onNewIntent, so shares
     * and new intents depend on initData having run.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_index_news_show);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // wvVideo exists only after one of the web paths has inflated vsVideo; this resumes
        // WebView processing that onPause paused.
        if (wvVideo != null) {
            wvVideo.onResume();
        }
        // An SDK share sets isShareIng and shows the loading dialog through the handler. Coming
        // back to this screen is taken as the end of that share, so the dialog closes and the flag
        // clears. The flag check keeps a dialog shown for any other request from being closed
        // here.
        if (dialog != null && dialog.isShowing() && isShareIng) {
            dialog.dismiss();
            isShareIng = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wvVideo != null) {
            wvVideo.onPause();
        }
        // dialog is created in initBoot, so this relies on initBoot having run before the first
        // pause. Any loading dialog still up, the sharing one included, is closed when the screen
        // leaves the foreground.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private LinearLayout llTitle, llTime;
    private View viewLine;
    private LinearLayout llNativeNews;
    private ObservableScrollView scrollView;
    private FrameLayout flBottom, flSspOne, flSspTwo, flSspThree;
    private RelativeLayout rlBack, rlShareTop, rlCollect, rlComment, rlAddMoney, rlSsp, rlLookComment;
    private TextView tvTitle, tvAuthor, tvTime, tvNewsTitle, tvAddMoney, tvCommentCount, tvAdvContent, tvNewComment;
    private ScrollListView slvRead, slvNewComment;
    private WebView wvVideo;
    private PopupWindow sharePopwindow;
    private ImageView ivCollect, ivShareBottom;
    private SVProgressHUD svProgressHUD;
    private LinearLayout llNewsContent, llBottom;
    /**
     * Stubs inflated on demand: vsNotWork for offline or failed loads, vsVideo for web or video
     * content, vsGuideIndexNews for the one-time share guide. After their first
     * setVisibility(VISIBLE) their inner views exist and findViewById can reach them.
     */
    private ViewStub vsNotWork, vsVideo, vsGuideIndexNews;
    private TextView tvFail;
    private GifImageView gifLoad;
    private RelativeLayout rlFail;
    private LinearLayout llNewComment;
    /**
     * Local copy of the server's collect state for this article. httpCollectStatus sets it, and
     * httpAddCollect and httpCancelCollect flip it on status 200. It picks add or cancel on a
     * click and the icon shown in the share grid.
     */
    private boolean isCollect;
    private ImageLoader imageLoader;
    /**
     * Article id from the Intent; bundle.getInt gives 0 when the extra is absent. It is sent as
     * nid or aid in every request and appended to share URLs.
     */
    private int nid;
    /**
     * One loading dialog shared by the detail request, the sharing message and the share grid, so
     * whichever path finishes first dismisses it for all of them.
     */
    private HttpLoadingDialog dialog;
    /**
     * Parsed from httpCollectStatus. It stays 0 when the server reports no comments and is passed
     * to the comment screen and the comment list adapter.
     */
    private int commentCount = 0;
    /**
     * Placement ids for the three AdView slots built by showBaiSspOne, showBaiSspTwo and
     * showBaiSspThree.
     */
    String adPlaceId = "YOUR_BAIDU_AD_PLACE_ID_1";
    String adPlaceId2 = "YOUR_BAIDU_AD_PLACE_ID_2";
    String adPlaceId3 = "YOUR_BAIDU_AD_PLACE_ID_3";

    /**
     * Read from the gaojia_ruanwen extra. When true the screen uses the flBottom share bar instead
     * of llBottom, a WebView that loads the bundled asset page, and a share sheet without the
     * detail list.
     */
    private boolean isRuanWen;
    private ImageView ivSsp, ivAdv, ivWhiteBack;
    private static final String SHARE_PACKAGE = "com.tencent.mobileqq";

    @Override
    public void initBoot() {
        // These helpers must exist before initData, because the requests it starts call
        // dialog.visible and the ad callbacks use imageLoader.
        dialog = new HttpLoadingDialog(activity);
        svProgressHUD = new SVProgressHUD(activity);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void initViews() {
        // Binds only views that are in the main layout. Views inside ViewStubs are looked up
        // later, after inflation, because findViewById returns null for them before then.
        llTitle = (LinearLayout) findView(R.id.ll_title);
        viewLine = findView(R.id.view_line);
        llTime = (LinearLayout) findView(R.id.ll_time);
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        rlShareTop = (RelativeLayout) findView(R.id.rl_share_top);
        tvAuthor = (TextView) findView(R.id.tv_author);
        tvTime = (TextView) findView(R.id.tv_time);
        vsVideo = (ViewStub) findView(R.id.vs_video);
        llNativeNews = (LinearLayout) findView(R.id.ll_native_news);
        llNewsContent = (LinearLayout) findView(R.id.ll_news_content);
        scrollView = (ObservableScrollView) findView(R.id.scroll_view);
        tvNewsTitle = (TextView) findView(R.id.tv_news_title);
        slvRead = (ScrollListView) findView(R.id.slv_read);
        slvNewComment = (ScrollListView) findView(R.id.slv_new_comment);
        llNewComment = (LinearLayout) findView(R.id.ll_new_comment);
        tvNewComment = (TextView) findView(R.id.tv_news_comment);
        llBottom = (LinearLayout) findView(R.id.ll_bottom);
        flBottom = (FrameLayout) findView(R.id.fl_bottom);
        rlCollect = (RelativeLayout) findView(R.id.rl_collect);
        ivCollect = (ImageView) findView(R.id.iv_collect);
        ivShareBottom = (ImageView) findView(R.id.iv_share_bottom);
        rlComment = (RelativeLayout) findView(R.id.rl_comment);
        rlLookComment = (RelativeLayout) findView(R.id.rl_look_comment);
        tvCommentCount = (TextView) findView(R.id.tv_comment_count);
        rlAddMoney = (RelativeLayout) findView(R.id.rl_add_money);
        tvAddMoney = (TextView) findView(R.id.tv_add_money);
        vsNotWork = (ViewStub) findView(R.id.vs_not_network);
        // Containers for the three BannerView slots; isShowAdv makes each visible only when the
        // server picks that SDK for the slot.
        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
        bannerContainerTwo = (ViewGroup) this.findViewById(R.id.bannerContainerTwo);
        bannerContainerThree = (ViewGroup) this.findViewById(R.id.bannerContainerThree);
        flSspOne = (FrameLayout) findView(R.id.fl_ssp_one);
        flSspTwo = (FrameLayout) findView(R.id.fl_ssp_two);
        flSspThree = (FrameLayout) findView(R.id.fl_ssp_three);
        tvAdvContent = (TextView) findView(R.id.tv_adv_content);
        rlSsp = (RelativeLayout) findView(R.id.rl_ssp);
        ivSsp = (ImageView) findView(R.id.iv_ssp);
        ivAdv = (ImageView) findView(R.id.iv_adv);
        vsGuideIndexNews = (ViewStub) findView(R.id.vs_guide_index_news);
    }

    /**
     * WeChat scene for the latest MyShareTask: WXSceneSession for the first grid target with flag
     * 1, WXSceneTimeline for the timeline targets.
     */
    private int mTargetScene;
    private String title;
    /**
     * Created during construction on the main thread, so message 1 and every postDelayed retry
     * below run on the UI thread. Message 1 shows the loading dialog with the sharing text;
     * onResume or onPause closes it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dialog.visible("分享中...");
            }
        }
    };

    @Override
    public void initData(Intent intent) {
        // The WeChat API object is created first, since MyShareTask and onNewIntent both use it.
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        scrollView.setScrollViewListener(this);
        // uid is cached once here; -1 means logged out, which makes httpCollectStatus skip and the
        // collect and comment requests send the user to login. httpRead, httpComment and readMoney
        // read the preference again instead of using this field.
        uid = getPreferenceHelper().getInt("uid", -1);
        // getExtras() is used without a null check, so the activity must be started with a Bundle
        // of extras.
        Bundle bundle = intent.getExtras();
        title = bundle.getString("news_title", "");
        nid = bundle.getInt("nid");
        newsUrl = bundle.getString("news_url");
        isRuanWen = bundle.getBoolean("gaojia_ruanwen", false);
        String newsAuthor = bundle.getString("news_author");
        String newsTime = bundle.getString("news_time");
        String videoUrl = bundle.getString("news_video_url");
        String h5Url = bundle.getString("html_url");
        String pushFlag = bundle.getString("push_flag");


        // When the Intent carries a push_flag, the click is reported to MiPushClient with that
        // value.
        if (isNotEmpty(pushFlag)) {
            MiPushClient.reportMessageClicked(activity, pushFlag);
        }

        // is_shield defaults to 0 when absent; only the value 1 together with isRuanWen sends the
        // no-video case to the bundled web page.
        int isShield = bundle.getInt("is_shield");
        // The two bottom bars never show together: flBottom for isRuanWen articles, llBottom
        // otherwise. httpNewsDetail repeats this choice after it changes their visibility.
        if (isRuanWen) {
            flBottom.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.GONE);
            // The guide overlay shows until its button is tapped once; the preference then keeps
            // it hidden on later visits.
            boolean guideIndexNews = AppApplication.getPreferenceHelper().getBoolean("guide_index_news", false);
            if (!guideIndexNews) {
                vsGuideIndexNews.setVisibility(View.VISIBLE);
                RelativeLayout rlGuide = (RelativeLayout) findViewById(R.id.rl_guide_index_news);
                ImageView ivClickShare = (ImageView) findViewById(R.id.iv_click_share);
                // Alpha 150 of 255 leaves the overlay background about 59 percent opaque.
                rlGuide.getBackground().setAlpha(150);
                ivClickShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The stub is already inflated, so hiding it hides the inflated overlay.
                        vsGuideIndexNews.setVisibility(View.GONE);
                        AppApplication.getPreferenceHelper().putBoolean("guide_index_news", true);
                    }
                });
            }
        } else {
            flBottom.setVisibility(View.GONE);
            llBottom.setVisibility(View.VISIBLE);
        }

        // Content choice, first match wins: an html_url opens a full-page WebView; otherwise a
        // video URL opens the video WebView; otherwise an isRuanWen article with is_shield 1 opens
        // the bundled page; otherwise the native article JSON is fetched from newsUrl. showNews
        // runs after any of these. Example: no html_url, no video URL, isRuanWen true and
        // is_shield 1 lead to showWebviewVideo with a null URL, which loads the asset page.
        if (hasNetWork()) {
            Log.i("qqq", "video url:::::" + videoUrl);
            if (isNotEmpty(h5Url)) {
                llTime.setVisibility(View.GONE);
                llTitle.setVisibility(View.GONE);
                viewLine.setVisibility(View.GONE);
                llNativeNews.setVisibility(View.GONE);
                // The native header and body are hidden so only the page shows; ivWhiteBack inside
                // the stub replaces rlBack as the way back.
                vsVideo.setVisibility(View.VISIBLE);
                wvVideo = (WebView) findViewById(R.id.wv_video);
                ivWhiteBack = (ImageView) findViewById(R.id.iv_white_back);
                ivWhiteBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                // The full-page path sets the height to WRAP_CONTENT; the video path keeps the
                // layout's own height.
                ViewGroup.LayoutParams layoutParams = wvVideo.getLayoutParams();
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                wvVideo.setLayoutParams(layoutParams);
                wvVideo.setWebChromeClient(new WebChromeClient());
                wvVideo.getSettings().setSupportZoom(true);
                wvVideo.getSettings().setBuiltInZoomControls(true);
                wvVideo.getSettings().setJavaScriptEnabled(true);
                // Every occurrence of Android in the default user agent gets the ZHIXIAO_A token
                // placed before it, so each request from this WebView carries that token;
                // showWebviewVideo does the same rewrite.
                String ua = wvVideo.getSettings().getUserAgentString();
                wvVideo.getSettings().setUserAgentString(ua.replace("Android", "ZHIXIAO_A Android"));
                // Only http and https URLs are loaded; anything else leaves the WebView blank.
                if (isWebUrl(h5Url)) {
                    wvVideo.loadUrl(h5Url);
                }
            } else if (isNotEmpty(videoUrl)) {
                showWebviewVideo(videoUrl);
            } else {
                // videoUrl is empty here, and the isRuanWen branch of showWebviewVideo ignores it
                // and loads the asset page.
                if (isRuanWen && isShield == 1) {
                    showWebviewVideo(videoUrl);
                } else {
                    llTime.setVisibility(View.VISIBLE);
                    llTitle.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    // newsUrl is both the detail JSON address and the condition in show() for the
                    // collect-status request.
                    httpNewsDetail(newsUrl);
                }
            }

            showNews(newsAuthor, newsTime);
        } else {
            // Offline at start: the body is hidden and the retry panel shown. A tap retries only
            // when the network is back; otherwise the loading GIF shows for 1000 ms and the
            // message comes back, so each tap looks like an attempt.
            llNewsContent.setVisibility(View.GONE);
            vsNotWork.setVisibility(View.VISIBLE);
            tvFail = (TextView) findViewById(R.id.tv_not_network);
            rlFail = (RelativeLayout) findViewById(R.id.rl_not_network);
            gifLoad = (GifImageView) findViewById(R.id.gif_load);
            tvFail.setVisibility(View.VISIBLE);
            gifLoad.setVisibility(View.GONE);
            rlFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasNetWork()) {
                        tvFail.setVisibility(View.GONE);
                        gifLoad.setVisibility(View.VISIBLE);
                        // The retry always takes the native detail path, whatever html_url or
                        // video URL the Intent carried.
                        httpNewsDetail(newsUrl);
                        showNews(newsAuthor, newsTime);
                    } else {
                        tvFail.setVisibility(View.GONE);
                        gifLoad.setVisibility(View.VISIBLE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvFail.setVisibility(View.VISIBLE);
                                gifLoad.setVisibility(View.GONE);
                            }
                        }, 1000);
                    }
                }
            });
        }
    }

    /**
     * Inflates the video stub and sets the WebView up for media: plugins on, a wide viewport with
     * overview mode so the page fits the screen width, and a plain WebViewClient so links open
     * inside this WebView rather than in an external browser.
     */
    public void showWebviewVideo(String videoUrl) {
        llTime.setVisibility(View.GONE);
        llTitle.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
        llNativeNews.setVisibility(View.GONE);
        vsVideo.setVisibility(View.VISIBLE);
        wvVideo = (WebView) findViewById(R.id.wv_video);
        ivWhiteBack = (ImageView) findViewById(R.id.iv_white_back);
        ivWhiteBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        wvVideo.getSettings().setSupportZoom(true);
        wvVideo.getSettings().setBuiltInZoomControls(true);
        wvVideo.getSettings().setJavaScriptEnabled(true);
        wvVideo.setWebChromeClient(new WebChromeClient());
        wvVideo.setWebViewClient(new WebViewClient());
        wvVideo.getSettings().setPluginState(WebSettings.PluginState.ON);
        wvVideo.getSettings().setUseWideViewPort(true);
        // setMixedContentMode exists from API 21; compatibility mode lets an https page load some
        // http content.
        if (Build.VERSION.SDK_INT >= 21) {
            wvVideo.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wvVideo.getSettings().setLoadsImagesAutomatically(true);
        wvVideo.getSettings().setLoadWithOverviewMode(true);
        // SINGLE_COLUMN reflows page content to the width of the view.
        wvVideo.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvVideo.getSettings().setLoadWithOverviewMode(true);
        String ua = wvVideo.getSettings().getUserAgentString();
        wvVideo.getSettings().setUserAgentString(ua.replace("Android", "ZHIXIAO_A Android"));
        // isRuanWen pages ignore videoUrl and always show the bundled asset; other pages load only
        // http or https URLs, so a null or other URL leaves the view empty.
        if (!isRuanWen) {
            if (isWebUrl(videoUrl)) {
                wvVideo.loadUrl(videoUrl);
            }
        } else {
            wvVideo.loadUrl("file:///android_asset/news.html");
        }
    }

    private boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Fills the header and starts the network chain: isShowAdv builds the ad slots and the related
     * list, and show() requests the collect state. newsTime is a stamp converted by
     * TimeUtils.stampToDate. A null or empty author or time leaves the layout's text in place.
     */
    public void showNews(String newsAuthor, String newsTime) {
        isShowAdv();
        if (isNotEmpty(newsAuthor)) {
            tvAuthor.setText(newsAuthor);
        }
        if (isNotEmpty(newsTime)) {
            tvTime.setText(TimeUtils.stampToDate(newsTime));
        }
        Log.i("qqq", "文章json文件:::::" + newsUrl);
        tvTitle.setText(title);
        tvNewsTitle.setText(title);
        show();
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The toggle relies on the cached isCollect; logged-out users go to login instead. The
        // icon changes only when the server answers 200.
        rlCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RuntimeHelper.getInstance().isLogin()) {
                    if (isCollect) {
                        httpCancelCollect();
                    } else {
                        httpAddCollect(null);
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });

        // In the flBottom layout the first tap shows the one-time billing hint; the flag is saved
        // before the hint shows, so it appears only once. Later taps open the share sheet with
        // flag 2 when the just_share_pyq preference is 1, otherwise with flag 1. In the llBottom
        // layout the tap always opens flag 1.
        rlShareTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flBottom.getVisibility() == View.VISIBLE) {
                    int justSharePyq = getPreferenceHelper().getInt("just_share_pyq", -1);
                    boolean is_gaojia_tishi = getPreferenceHelper().getBoolean("is_gaojia_tishi", false);
                    if (!is_gaojia_tishi) {
                        getPreferenceHelper().putBoolean("is_gaojia_tishi", true);
                        sharePop(flBottom, R.mipmap.jinzhi, "温馨提示", "分享后自己点击是不给计费的奥!", "(只有好友点击后才计费)", "确认");
                    } else {
                        if (justSharePyq == 1) {
                            showPop(2, llBottom);
                        } else {
                            showPop(1, llBottom);
                        }
                    }
                } else {
                    showPop(1, llBottom);
                }
            }
        });

        // The same decision as the flBottom branch of the top share button.
        flBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int justSharePyq = getPreferenceHelper().getInt("just_share_pyq", -1);
                boolean is_gaojia_tishi = getPreferenceHelper().getBoolean("is_gaojia_tishi", false);
                if (!is_gaojia_tishi) {
                    getPreferenceHelper().putBoolean("is_gaojia_tishi", true);
                    sharePop(flBottom, R.mipmap.jinzhi, "温馨提示", "分享后自己点击是不给计费的奥!", "(只有好友点击后才计费)", "确认");
                } else {
                    if (justSharePyq == 1) {
                        showPop(2, llBottom);
                    } else {
                        showPop(1, llBottom);
                    }
                }
            }
        });

        ivShareBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(1, llBottom);
            }
        });

        // The comment sheet opens only for logged-in users.
        rlComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RuntimeHelper.getInstance().isLogin()) {
                    showPopComment(rlComment);
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });

        // Both entry points open the full comment screen with the article id and the count taken
        // from httpCollectStatus.
        tvNewComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("nid", nid);
                bundle.putInt("comment_count", commentCount);
                startActivity(IndexNewsCommentActivity.class, bundle);
            }
        });

        rlLookComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("nid", nid);
                bundle.putInt("comment_count", commentCount);
                startActivity(IndexNewsCommentActivity.class, bundle);
            }
        });
    }

    private AdView adView;
    private AdView adView2;
    private AdView adView3;

    /**
     * Builds the first AdView slot and adds it to flSspOne. The container stays hidden until the
     * SDK reports onAdShow, so a failed load leaves no empty gap. Slot one becomes visible on
     * onAdShow, while slots two and three become visible on onAdReady.
     */
    public void showBaiSspOne() {
        adView = new AdView(this, adPlaceId);
        adView.setListener(new AdViewListener() {
            // 广告成功展示时回调
            public void onAdShow(JSONObject info) {
                Log.w("ssp", "onAdShow " + info.toString());
                flSspOne.setVisibility(View.VISIBLE);
            }

            public void onAdReady(AdView adView) {
                Log.w("ssp", "onAdReady " + adView);
            }

            // 广告点击时回调
            public void onAdClick(JSONObject info) {
            }

            // 当广告展示失败时回调，同时返回失败信息
            public void onAdFailed(String reason) {
                Log.w("ssp", "onAdFailed " + reason);
            }

            // 广告关闭、消失的时候回调
            public void onAdClose(JSONObject arg0) {
                Log.w("ssp", "onAdClose");
            }

            // 广告链接切换时回调
            @Override
            public void onAdSwitch() {
                Log.w("ssp", "onAdSwitch");
            }
        });
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        flSspOne.addView(adView, rllp);
    }

    /**
     * Same as slot one with adPlaceId2, but flSspTwo becomes visible on onAdReady.
     */
    public void showBaiSspTwo() {
        adView2 = new AdView(this, adPlaceId2);
        adView2.setListener(new AdViewListener() {

            // 广告成功展示时回调
            public void onAdShow(JSONObject info) {
                Log.w("ssp", "onAdShow " + info.toString());
            }

            public void onAdReady(AdView adView) {
                Log.w("ssp", "onAdReady " + adView);
                flSspTwo.setVisibility(View.VISIBLE);
            }

            // 广告点击时回调
            public void onAdClick(JSONObject info) {
            }

            // 当广告展示失败时回调，同时返回失败信息
            public void onAdFailed(String reason) {
                Log.w("ssp", "onAdFailed " + reason);
            }

            // 广告关闭、消失的时候回调
            public void onAdClose(JSONObject arg0) {
                Log.w("ssp", "onAdClose");
            }

            // 广告链接切换时回调
            @Override
            public void onAdSwitch() {
                Log.w("ssp", "onAdSwitch");
            }
        });
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        flSspTwo.addView(adView2, rllp);
    }

    /**
     * Same as slot two with adPlaceId3 and flSspThree.
     */
    public void showBaiSspThree() {
        adView3 = new AdView(this, adPlaceId3);
        adView3.setListener(new AdViewListener() {

            // 广告成功展示时回调
            public void onAdShow(JSONObject info) {
                Log.w("ssp", "onAdShow " + info.toString());
            }

            public void onAdReady(AdView adView) {
                Log.w("ssp", "onAdReady " + adView);
                flSspThree.setVisibility(View.VISIBLE);
            }

            // 广告点击时回调
            public void onAdClick(JSONObject info) {
            }

            // 当广告展示失败时回调，同时返回失败信息
            public void onAdFailed(String reason) {
                Log.w("ssp", "onAdFailed " + reason);
            }

            // 广告关闭、消失的时候回调
            public void onAdClose(JSONObject arg0) {
                Log.w("ssp", "onAdClose");
            }

            // 广告链接切换时回调
            @Override
            public void onAdSwitch() {
                Log.w("ssp", "onAdSwitch");
            }
        });
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        flSspThree.addView(adView3, rllp);
    }

    private ViewGroup bannerContainer;
    private ViewGroup bannerContainerTwo;
    private ViewGroup bannerContainerThree;
    private BannerView bv;
    private BannerView bvTwo;
    private BannerView bvThree;

    /**
     * Creates the first BannerView with refresh set to 30 and attaches it. isShowAdv calls loadAD
     * right after, so the view has to be created first. The listener only logs, so the container
     * stays visible even when no ad arrives.
     */
    private void initBanner() {
        bv = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID_1");
        bv.setRefresh(30);
        bv.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(int arg0) {
                Log.i("AD_DEMO", "BannerNoAD，eCode=" + arg0);
            }

            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
            }
        });
        bannerContainer.addView(bv);
    }

    /**
     * Second slot, same as initBanner with its own position id and container.
     */
    private void initBanner2() {
        bvTwo = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID_2");
        bvTwo.setRefresh(30);
        bvTwo.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(int arg0) {
                Log.i("AD_DEMO", "BannerNoAD，eCode=" + arg0);
            }

            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
            }
        });
        bannerContainerTwo.addView(bvTwo);
    }

    /**
     * Third slot, same as initBanner with its own position id and container.
     */
    private void initBanner3() {
        bvThree = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID_3");
        bvThree.setRefresh(30);
        bvThree.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(int arg0) {
                Log.i("AD_DEMO", "BannerNoAD，eCode=" + arg0);
            }

            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
            }
        });
        bannerContainerThree.addView(bvThree);
    }

    /**
     * Requests the collect state only for articles that have a detail URL. Web and video articles
     * without one skip it, which also leaves readStartTime and miao at 0.
     */
    public void show() {
        if (isNotEmpty(newsUrl)) {
            httpCollectStatus();
        }
    }

    /**
     * Only for logged-in users (uid not -1). A 200 reply starts the reading timer used by
     * onScrollChanged, stores the required reading time, sets the collect icon and shows the
     * comment badge when the count is non-empty and not "0". Errors are ignored, so the defaults
     * stay: not collected, no badge.
     */
    public void httpCollectStatus() {
        if (hasNetWork()) {
            Map<String, String> map = new HashMap<>();
            if (uid != -1) {
                map.put("uid", "" + uid);
                map.put("nid", "" + nid);
                HttpManager.postAsyn(HttpConstant.ARTICLE_OTHER_DETAIL, new HttpManager.ResultCallback<IndexNewsStatusResp>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(IndexNewsStatusResp response) {
                        if (response != null && response.getStatus() == 200) {
                            // The timer starts when this reply arrives, not when the page opened.
                            readStartTime = System.currentTimeMillis();
                            miao = response.getData().getMiao();
                            if (response.getData().getLike() == 1) {
                                isCollect = true;
                                ivCollect.setImageResource(R.mipmap.collect_true);
                            } else {
                                ivCollect.setImageResource(R.mipmap.collect_false);
                            }
                            if (isNotEmpty(response.getData().getComment()) && !response.getData().getComment().equals("0")) {
                                tvCommentCount.setVisibility(View.VISIBLE);
                                tvCommentCount.setText("" + response.getData().getComment());
                                // The count arrives as a decimal string: "12" shows 12 on the
                                // badge and sets commentCount to 12.
                                commentCount = Integer.parseInt(response.getData().getComment());
                            }
                        }
                    }
                }, map);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code of the report target in showPop; RESULT_OK from that screen
        // closes the share sheet and shows the success HUD.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            sharePopwindow.dismiss();
            svProgressHUD.showSuccessWithStatus("成功举报");
        }
    }

    /**
     * flag 1 builds nine targets at positions 0..8: WeChat, Moments, QQ, Qzone, copy link, WeChat
     * and Moments without the SDK, collect and report. flag 2 builds two Moments entries at
     * positions 0 and 1. The switch in the click listener is keyed on position and flag, so the
     * list order and the case numbers must change together.
     */
    public void showPop(int flag, View view) {
        View contentView = getLayoutInflater().inflate(R.layout.pop_news_content_share, null);
        // Each call builds a new popup and overwrites sharePopwindow, which the listeners below
        // and onActivityResult dismiss.
        sharePopwindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sharePopwindow.setFocusable(true);
        // A background drawable is set so the focusable popup closes on touches outside it and on
        // back.
        sharePopwindow.setBackgroundDrawable(new BitmapDrawable());
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        ListView gvDetail = (ListView) contentView.findViewById(R.id.gv_detail);
        TextView tvDetail = (TextView) contentView.findViewById(R.id.tv_detail);

        // The header text appears only in the flBottom layout, and only when the share_mess
        // preference is set.
        if (flBottom.getVisibility() == View.VISIBLE) {
            String share_mess = getPreferenceHelper().getString("share_mess", "");
            if (isNotEmpty(share_mess)) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(share_mess + "\n\n" + "#左侧分享方式无法使用的时候,请使用右侧方式进行分享#");
            } else {
                tvTitle.setVisibility(View.GONE);
            }
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        LinearLayout llContent = (LinearLayout) contentView.findViewById(R.id.ll_content);
        View viewContent = contentView.findViewById(R.id.view_content);
        // Alpha 220 of 255, about 86 percent opaque.
        llContent.getBackground().setAlpha(220);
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

        // The grid is filled before any network call, so the targets are drawn before they can be
        // tapped.
        GridView gvShareContent = (GridView) contentView.findViewById(R.id.gv_share_content);
        List<IndexPopShare> list = new ArrayList<>();
        if (flag == 1) {
            IndexPopShare popShare = new IndexPopShare();
            popShare.setImage(R.mipmap.wx);
            popShare.setName("微信");
            list.add(popShare);

            IndexPopShare popShare1 = new IndexPopShare();
            popShare1.setImage(R.mipmap.pyq);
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

            IndexPopShare popShare5 = new IndexPopShare();
            popShare5.setImage(R.mipmap.share_to_copy);
            popShare5.setName("复制链接");
            list.add(popShare5);

            IndexPopShare popShare6 = new IndexPopShare();
            popShare6.setImage(R.mipmap.share_to_weixin);
            popShare6.setName("微信");
            list.add(popShare6);

            IndexPopShare popShare7 = new IndexPopShare();
            popShare7.setImage(R.mipmap.share_to_pengyouquan);
            popShare7.setName("微信朋友圈");
            list.add(popShare7);

            IndexPopShare popShareCollect = new IndexPopShare();
            // The collect icon reflects isCollect when the sheet opens and does not change while
            // the sheet is up.
            popShareCollect.setImage(isCollect ? R.mipmap.collect_true : R.mipmap.collect_false);
            popShareCollect.setName("收藏");
            list.add(popShareCollect);

            IndexPopShare popShareReport = new IndexPopShare();
            popShareReport.setImage(R.mipmap.jinzhi);
            popShareReport.setName("举报");
            list.add(popShareReport);
        } else {
            IndexPopShare popShare1 = new IndexPopShare();
            popShare1.setImage(R.mipmap.pyq);
            popShare1.setName("微信朋友圈");
            list.add(popShare1);

            IndexPopShare popShare8 = new IndexPopShare();
            popShare8.setImage(R.mipmap.pyq_gray);
            popShare8.setName("微信朋友圈");
            list.add(popShare8);
        }
        IndexPopGridAdapter adapter = new IndexPopGridAdapter(activity, list);
        gvShareContent.setAdapter(adapter);

        // The popup appears at once, but the item click listener is attached only after this
        // request returns status 200. Until then, or when offline, tapping a target does nothing.
        // A failed request closes the popup with a message.
        if (hasNetWork()) {
            Map<String, String> map = new HashMap<>();
            // Unlike the collect requests, uid is optional here; the server receives nid and type
            // 1 either way.
            if (uid != -1) {
                map.put("uid", "" + uid);
            }
            map.put("nid", "" + nid);
            map.put("type", "1");
            HttpManager.postAsyn(HttpConstant.GET_NOTICE_INFO_NEW, new HttpManager.ResultCallback<IndexInviteResp>() {
                @Override
                public void onError(Request request, Exception e) {
                    sharePopwindow.dismiss();
                    showToast("网络异常，请稍后重试");
                }

                @Override
                public void onResponse(final IndexInviteResp response) {
                    if (response != null && response.getStatus() == 200) {
                        // The detail list built from getEtc and getLevel shows only for articles
                        // that are not isRuanWen.
                        if (!isRuanWen) {
                            tvDetail.setVisibility(View.VISIBLE);
                            gvDetail.setVisibility(View.VISIBLE);
                            IndexShareGridAdapter shareGridAdapter = new IndexShareGridAdapter(activity, response.getData().getEtc(), response.getData().getLevel());
                            gvDetail.setAdapter(shareGridAdapter);
                        }

                        IndexInviteResp resp = response.getData();
                        resp.setNid(nid);
                        // ShareSDKUtils receives the popup so it can close it itself; it serves
                        // positions 2 and 3.
                        final ShareSDKUtils shareSDKUtils = new ShareSDKUtils(activity, resp, sharePopwindow);

                        String[] urls = new String[1];
                        urls[0] = response.getData().getIcon();
                        // The helper gets one icon URL and, as text, the title followed directly
                        // by the link: title T and link L give TL.
                        final ShareWeChatUtils shareWeChatUtils = new ShareWeChatUtils(activity, urls, response.getData().getTitle() + response.getData().getLink(), nid);

                        gvShareContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                // share_url is read on every tap, so a value saved while the sheet
                                // is open is used.
                                String shareUrl = getPreferenceHelper().getString("share_url", "");
                                // The sheet closes first so whatever opens next is not covered by
                                // it.
                                sharePopwindow.dismiss();
                                // Positions follow the list built above. With flag 2 only
                                // positions 0 and 1 exist, and both take the branches for flag
                                // values other than 1.
                                switch (position) {
                                    case 0:
                                        // Fallback chain: an SDK share through MyShareTask when
                                        // getIsShareOpen is 1 and
                                        // CheckPacketUtil.isQQClientAvailable agrees; else the
                                        // share_url page opened in the com.tencent.mtt package;
                                        // else in com.uc.browser; else ShareWeChatUtils. Flag 1
                                        // makes this a session share; flag 2 makes it a timeline
                                        // share.
                                        if (flag == 1) {
                                            if (response.getData().getIsShareOpen() == 1 && CheckPacketUtil.isQQClientAvailable(activity)) {

                                                isShareIng = true;
                                                handler.sendEmptyMessage(1);
                                                mTargetScene = SendMessageToWX.Req.WXSceneSession;
                                                new MyShareTask(new String[]{response.getData().getIcon()}, activity, api, response, mTargetScene).execute();

                                            } else if (isNotEmpty(shareUrl) && isQQPkgInstalled()) {
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.VIEW");
                                                Uri content_url;
                                                // position is 0 in this case, so tp is 1: share_url
                                                // "S", uid 5 and nid 9 give "S&uid=5&nid=9&tp=1".
                                                if (position == 0) {
                                                    content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 1);
                                                } else {
                                                    content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 2);
                                                }
                                                intent.setData(content_url);
                                                // The explicit component makes the page open in that
                                                // package's activity instead of a chooser.
                                                intent.setClassName("com.tencent.mtt", "com.tencent.mtt.MainActivity");
                                                startActivity(intent);
                                            } else if (isNotEmpty(shareUrl) && isUCPkgInstalled()) {
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.VIEW");
                                                Uri content_url;
                                                if (position == 0) {
                                                    content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 1);
                                                } else {
                                                    content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 2);
                                                }
                                                intent.setData(content_url);
                                                intent.setClassName("com.uc.browser", "com.uc.browser.ActivityUpdate");
                                                startActivity(intent);
                                            } else {
                                                // With flag 1 the last fallback is shareWeChat(""),
                                                // while the timeline entries call share().
                                                shareWeChatUtils.shareWeChat("");
                                            }
                                        } else {
                                            if (response.getData().getIsShareOpen() == 1 && CheckPacketUtil.isQQClientAvailable(activity)) {
                                                isShareIng = true;
                                                handler.sendEmptyMessage(1);
                                                mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
                                                new MyShareTask(new String[]{response.getData().getIcon()}, activity, api, response, mTargetScene).execute();
                                            } else if (isNotEmpty(shareUrl) && isQQPkgInstalled()) {
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.VIEW");
                                                Uri content_url;
                                                if (position == 0) {
                                                    content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 1);
                                                } else {
                                                    content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 2);
                                                }
                                                intent.setData(content_url);
                                                intent.setClassName("com.tencent.mtt", "com.tencent.mtt.MainActivity");
                                                startActivity(intent);
                                            } else if (isNotEmpty(shareUrl) && isUCPkgInstalled()) {
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.VIEW");
                                                Uri content_url;
                                                if (position == 0) {
                                                    content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 1);
                                                } else {
                                                    content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 2);
                                                }
                                                intent.setData(content_url);
                                                intent.setClassName("com.uc.browser", "com.uc.browser.ActivityUpdate");
                                                startActivity(intent);
                                            } else {
                                                shareWeChatUtils.share();
                                            }
                                        }
                                        break;

                                    // Flag 1: the timeline entry, the same chain as case 0 but as
                                    // a timeline share and with tp 2 in browser URLs, since
                                    // position is 1. Flag 2: the gray entry, which skips the SDK
                                    // attempt and goes straight to the browser and helper
                                    // fallbacks.
                                    case 1:
                                        if (flag == 1) {
                                            if (response.getData().getIsShareOpen() == 1 && CheckPacketUtil.isQQClientAvailable(activity)) {
                                                isShareIng = true;
                                                handler.sendEmptyMessage(1);
                                                mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
                                                new MyShareTask(new String[]{response.getData().getIcon()}, activity, api, response, mTargetScene).execute();
                                            } else if (isNotEmpty(shareUrl) && isQQPkgInstalled()) {
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.VIEW");
                                                Uri content_url;
                                                if (position == 0) {
                                                    content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 1);
                                                } else {
                                                    content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 2);
                                                }
                                                intent.setData(content_url);
                                                intent.setClassName("com.tencent.mtt", "com.tencent.mtt.MainActivity");
                                                startActivity(intent);
                                            } else if (isNotEmpty(shareUrl) && isUCPkgInstalled()) {
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.VIEW");
                                                Uri content_url;
                                                if (position == 0) {
                                                    content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 1);
                                                } else {
                                                    content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 2);
                                                }
                                                intent.setData(content_url);
                                                intent.setClassName("com.uc.browser", "com.uc.browser.ActivityUpdate");
                                                startActivity(intent);
                                            } else {
                                                shareWeChatUtils.share();
                                            }
                                        } else {
                                            if (isNotEmpty(shareUrl) && isQQPkgInstalled()) {
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.VIEW");
                                                Uri content_url;
                                                if (position == 0) {
                                                    content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 1);
                                                } else {
                                                    content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 2);
                                                }
                                                intent.setData(content_url);
                                                intent.setClassName("com.tencent.mtt", "com.tencent.mtt.MainActivity");
                                                startActivity(intent);
                                            } else if (isNotEmpty(shareUrl) && isUCPkgInstalled()) {
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.VIEW");
                                                Uri content_url;
                                                if (position == 0) {
                                                    content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 1);
                                                } else {
                                                    content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 2);
                                                }
                                                intent.setData(content_url);
                                                intent.setClassName("com.uc.browser", "com.uc.browser.ActivityUpdate");
                                                startActivity(intent);
                                            } else {
                                                shareWeChatUtils.share();
                                            }
                                        }
                                        break;

                                    // Positions 2 and 3 are handled entirely by ShareSDKUtils.
                                    case 2:
                                        shareSDKUtils.shareQQ();
                                        break;

                                    case 3:
                                        shareSDKUtils.shareZone();
                                        break;

                                    // Copies the title followed by the link as plain text. The
                                    // sheet was already closed at the start of the click, so this
                                    // dismiss only repeats it.
                                    case 4:
                                        ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                        ClipData myClip = ClipData.newPlainText("text", response.getData().getTitle() + response.getData().getLink());
                                        myClipboard.setPrimaryClip(myClip);
                                        sharePopwindow.dismiss();
                                        svProgressHUD.showSuccessWithStatus("复制成功");
                                        break;

                                    // Positions 5 and 6 repeat the browser and helper fallbacks of
                                    // cases 0 and 1 without the SDK attempt; position is not 0, so
                                    // tp is 2.
                                    case 5:
                                        if (isNotEmpty(shareUrl) && isQQPkgInstalled()) {
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            Uri content_url;
                                            if (position == 0) {
                                                content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 1);
                                            } else {
                                                content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 2);
                                            }
                                            intent.setData(content_url);
                                            intent.setClassName("com.tencent.mtt", "com.tencent.mtt.MainActivity");
                                            startActivity(intent);
                                        } else if (isNotEmpty(shareUrl) && isUCPkgInstalled()) {
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            Uri content_url;
                                            if (position == 0) {
                                                content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 1);
                                            } else {
                                                content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 2);
                                            }
                                            intent.setData(content_url);
                                            intent.setClassName("com.uc.browser", "com.uc.browser.ActivityUpdate");
                                            startActivity(intent);
                                        } else {
                                            shareWeChatUtils.shareWeChat("");
                                        }
                                        break;

                                    case 6:
                                        if (isNotEmpty(shareUrl) && isQQPkgInstalled()) {
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            Uri content_url;
                                            if (position == 0) {
                                                content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 1);
                                            } else {
                                                content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 2);
                                            }
                                            intent.setData(content_url);
                                            intent.setClassName("com.tencent.mtt", "com.tencent.mtt.MainActivity");
                                            startActivity(intent);
                                        } else if (isNotEmpty(shareUrl) && isUCPkgInstalled()) {
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            Uri content_url;
                                            if (position == 0) {
                                                content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 1);
                                            } else {
                                                content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 2);
                                            }
                                            intent.setData(content_url);
                                            intent.setClassName("com.uc.browser", "com.uc.browser.ActivityUpdate");
                                            startActivity(intent);
                                        } else {
                                            shareWeChatUtils.share();
                                        }
                                        break;

                                    // Collect toggle from the sheet: cancelling closes the sheet
                                    // at once, while adding passes the sheet to httpAddCollect,
                                    // which closes it on reply.
                                    case 7:
                                        if (RuntimeHelper.getInstance().isLogin()) {
                                            if (isCollect) {
                                                sharePopwindow.dismiss();
                                                httpCancelCollect();
                                            } else {
                                                httpAddCollect(sharePopwindow);
                                            }
                                        } else {
                                            startActivity(LoginActivity.class);
                                        }
                                        break;

                                    // The report page URL is JB_TYPE with uid and aid appended;
                                    // its result comes back to onActivityResult under code 1001.
                                    case 8:
                                        if (RuntimeHelper.getInstance().isLogin()) {
                                            String url = HttpConstant.JB_TYPE + "&uid=" + uid + "&aid=" + nid;
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", url);
                                            startActivity(IndexReportActivity.class, bundle, 1001);
                                        } else {
                                            startActivity(LoginActivity.class);
                                        }
                                        break;
                                }
                                // sendEmptyMessage only queues message 1, so this dismiss runs
                                // first and the sharing dialog appears afterwards; it then stays
                                // up until onResume or onPause closes it.
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }, map);
        }
        // Shown at once at the bottom of the window; the request above finishes later, and only
        // then do taps do anything.
        sharePopwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Full-screen comment sheet. The soft input mode resizes the layout for the keyboard and keeps
     * the keyboard hidden until the field is touched.
     */
    public void showPopComment(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.pop_release_comment, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        final Button btnRelease = (Button) contentView.findViewById(R.id.btn_release);
        final EditText etContent = (EditText) contentView.findViewById(R.id.et_content);
        final TextView tvTextNum = (TextView) contentView.findViewById(R.id.tv_text_num);
        LinearLayout llContent = (LinearLayout) contentView.findViewById(R.id.ll_content);
        View viewContent = contentView.findViewById(R.id.view_content);
        llContent.getBackground().setAlpha(150);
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
        // The button is disabled at once so a second tap cannot post twice. It is re-enabled when
        // the text is rejected as too short or when the post fails or is refused by the server.
        btnRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnRelease.setClickable(false);
                String txt = etContent.getText().toString();
                // Counts characters in the range U+4E00 to U+9FA5. Example: "好文章ok" counts 3 and
                // is rejected, since 7 are required. Latin letters, digits and punctuation add
                // nothing.
                int chinese = 0;
                for (int i = 0; i < txt.length(); i++) {
                    String firstContent = txt.charAt(i) + "";
                    // The pattern ends in *, but the input is always one character, so it matches
                    // only when that character lies in the range.
                    Pattern p = Pattern.compile("[\u4e00-\u9fa5]*");
                    Matcher m = p.matcher(firstContent);
                    if (m.matches()) {
                        chinese++;
                    }
                }
                if (chinese < 7) {
                    showToast("评论内容不得少于7个汉字哦~~~");
                    btnRelease.setClickable(true);
                } else {
                    httpRelease(etContent, popupWindow);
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
                // Shows the raw length of all characters, e.g. "12/200". Unlike the check on
                // submit, this counts every character.
                int num = s.length();
                tvTextNum.setText(num + "/200");
            }
        });

        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Reading-settings sheet with font-size radio buttons preselected from the Fonts preference
     * and a brightness bar that changes both the window and the system brightness.
     */
    public void showPopFontSet(View view) {
        View contentView = getLayoutInflater().inflate(R.layout.pop_setting_html, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        SeekBar seekBar = (SeekBar) contentView.findViewById(R.id.seekBar);
        RadioGroup group = (RadioGroup) contentView.findViewById(R.id.rg_font_set);
        RadioButton rbSmall = (RadioButton) contentView.findViewById(R.id.rb_small);
        RadioButton rbMid = (RadioButton) contentView.findViewById(R.id.rb_mid);
        RadioButton rbBig = (RadioButton) contentView.findViewById(R.id.rb_big);
        RadioButton rbBigest = (RadioButton) contentView.findViewById(R.id.rb_bigest);
        TextView tvComplete = (TextView) contentView.findViewById(R.id.tv_complete);
        // Fonts mapping: 0 middle, 1 small, 2 big, 3 biggest; any other value leaves all four
        // unchecked.
        int fonts = getPreferenceHelper().getInt("Fonts", 0);
        if (fonts == 0) {
            rbMid.setChecked(true);
        } else if (fonts == 1) {
            rbSmall.setChecked(true);
        } else if (fonts == 2) {
            rbBig.setChecked(true);
        } else if (fonts == 3) {
            rbBigest.setChecked(true);
        }
        // The bar uses the system 0 to 255 brightness scale directly, starting from the current
        // system value.
        int mBrightnessProgress = getScreenBrightness();
        seekBar.setMax(255);
        seekBar.setProgress(mBrightnessProgress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags apply. Automatic brightness is switched to manual first so the
                // new value is not overridden. The window brightness is then set as a fraction,
                // e.g. progress 128 gives 128 / 255.0, about 0.502, and the same raw value is
                // written to the system setting.
                if (fromUser) {
                    try {
                        if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                        }
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.screenBrightness = (float) (progress / 255.0);
                    getWindow().setAttributes(lp);
                    android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        LinearLayout llContent = (LinearLayout) contentView.findViewById(R.id.ll_content);
        View viewContent = contentView.findViewById(R.id.view_content);
        llContent.getBackground().setAlpha(150);
        viewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Returns the system brightness from 0 to 255, or 0 when it cannot be read.
     */
    private int getScreenBrightness() {
        int nowBrightnessValue = 0;
        ContentResolver contentResolver = getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    /**
     * Posts the comment as type 1 for this article and needs both a uid and a saved token; without
     * either, the user goes to login instead. The release button is reached through the popup's
     * content view, since only the popup is passed in. On success the popup closes.
     */
    public void httpRelease(EditText etContent, final PopupWindow popupWindow) {
        String token = getPreferenceHelper().getString("token", "");
        Map<String, String> map = new HashMap<>();
        if (uid != -1 && isNotEmpty(token)) {
            map.put("sender", "" + uid);
            map.put("token", token);
            map.put("content", getText(etContent));
            map.put("type", "1");
            map.put("nid", "" + nid);
            HttpManager.postAsyn(HttpConstant.CREATEMESSAGE, new HttpManager.ResultCallback<CommonResponse>() {
                @Override
                public void onError(Request request, Exception e) {
                    showToast("评论发表失败,请重试");
                    popupWindow.getContentView().findViewById(R.id.btn_release).setClickable(true);
                }

                @Override
                public void onResponse(CommonResponse response) {
                    // A null response changes nothing: the sheet stays open and the button stays
                    // disabled.
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            popupWindow.dismiss();
                            showToast("评论发表成功");
                        } else {
                            popupWindow.getContentView().findViewById(R.id.btn_release).setClickable(true);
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
     * popupWindow is null when called from the bottom bar and is the share sheet when called from
     * it. Status 200 marks the article collected and closes the sheet; 401 closes it and shows the
     * server message; other statuses and network errors change nothing.
     */
    public void httpAddCollect(final PopupWindow popupWindow) {
        String token = getPreferenceHelper().getString("token", "");
        Map<String, String> map = new HashMap<>();
        if (uid != -1 && isNotEmpty(token)) {
            map.put("token", token);
            map.put("uid", "" + uid);
            map.put("nid", "" + nid);
            HttpManager.postAsyn(HttpConstant.ADD_COLLECT, new HttpManager.ResultCallback<CommonResponse>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(CommonResponse response) {
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            isCollect = true;
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            ivCollect.setImageResource(R.mipmap.collect_true);
                            svProgressHUD.showSuccessWithStatus("收藏成功");
                        }
                        if (response.getStatus() == 401) {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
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
     * Only status 200 changes the state and icon; errors and other statuses are silent.
     */
    public void httpCancelCollect() {
        String token = getPreferenceHelper().getString("token", "");
        Map<String, String> map = new HashMap<>();
        if (uid != -1 && isNotEmpty(token)) {
            map.put("token", token);
            map.put("uid", "" + uid);
            map.put("nid", "" + nid);
            HttpManager.postAsyn(HttpConstant.DEL_COLLECT, new HttpManager.ResultCallback<CommonResponse>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(CommonResponse response) {
                    if (response != null && response.getStatus() == 200) {
                        isCollect = false;
                        ivCollect.setImageResource(R.mipmap.collect_false);
                        svProgressHUD.showSuccessWithStatus("已取消成功");
                    }
                }
            }, map);
        } else {
            startActivity(LoginActivity.class);
        }
    }


    @Override
    public Class<?> getClazz() {
        return IndexNewsShowActivity.class;
    }

    /**
     * Detail JSON address from the news_url extra; it also gates show().
     */
    private String newsUrl;
    /**
     * Cached login id, -1 when logged out; set in initData.
     */
    private int uid;

    /**
     * Created on the first isShowAdv reply with four equal to 1 and reused afterwards; its results
     * arrive in onADLoaded, onNoAD or onADError.
     */
    public NativeAD nativeAD;
    /**
     * Native ad rows with flag 1, built in onADLoaded and placed into the related list by
     * showRead.
     */
    private IndexNewsReadResp tencentRead1, tencentRead2, tencentRead3;
    /**
     * Gates for showRead: isLoadNews turns true when the related list arrives, isLoadAdv when the
     * native ad request ends in any way, and isShowTencentReadAdv records that the request was
     * made at all.
     */
    private boolean isLoadNews, isLoadAdv, isShowTencentReadAdv;
    /**
     * Related-article rows from httpRead, into which showRead inserts ad rows; a LinkedList allows
     * cheap inserts at the front and the end.
     */
    private LinkedList<IndexNewsReadResp> readList;

    /**
     * Turns up to the first three native ads into list rows, each carrying the whole ad list and
     * flag 1, and reports an exposure for each against the slv_news_content view. With loadAD(5),
     * a reply of five uses items 0, 1 and 2; one or two ads fill only the first one or two rows.
     * Ads are ignored unless isShowTencentReadAdv is set, but the gate opens either way.
     */
    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        NativeADDataRef adItem;
        int size = list.size();
        if (size > 0) {
            if (list != null && list.size() > 0) {
                if (isShowTencentReadAdv) {
                    if (list.size() == 1) {
                        adItem = list.get(0);

                        tencentRead1 = new IndexNewsReadResp();
                        tencentRead1.setTitle(adItem.getDesc());
                        tencentRead1.setImages(adItem.getIconUrl());
                        tencentRead1.setNativeADDataRefList(list);
                        tencentRead1.setFlag(1);

                        // The exposure is reported as soon as the ad loads, before its row is
                        // drawn.
                        adItem.onExposured(activity.findViewById(R.id.slv_news_content));

                    } else if (list.size() == 2) {
                        adItem = list.get(0);
                        NativeADDataRef adItem1 = list.get(1);

                        tencentRead1 = new IndexNewsReadResp();
                        tencentRead1.setTitle(adItem.getDesc());
                        tencentRead1.setImages(adItem.getIconUrl());
                        tencentRead1.setNativeADDataRefList(list);
                        tencentRead1.setFlag(1);

                        tencentRead2 = new IndexNewsReadResp();
                        tencentRead2.setTitle(adItem1.getDesc());
                        tencentRead2.setImages(adItem1.getIconUrl());
                        tencentRead2.setNativeADDataRefList(list);
                        tencentRead2.setFlag(1);

                        adItem.onExposured(activity.findViewById(R.id.slv_news_content));
                        adItem1.onExposured(activity.findViewById(R.id.slv_news_content));

                    } else {
                        adItem = list.get(0);
                        NativeADDataRef adItem1 = list.get(1);
                        NativeADDataRef adItem2 = list.get(2);

                        tencentRead1 = new IndexNewsReadResp();
                        tencentRead1.setTitle(adItem.getDesc());
                        tencentRead1.setImages(adItem.getIconUrl());
                        tencentRead1.setNativeADDataRefList(list);
                        tencentRead1.setFlag(1);

                        tencentRead2 = new IndexNewsReadResp();
                        tencentRead2.setTitle(adItem1.getDesc());
                        tencentRead2.setImages(adItem1.getIconUrl());
                        tencentRead2.setNativeADDataRefList(list);
                        tencentRead2.setFlag(1);

                        tencentRead3 = new IndexNewsReadResp();
                        tencentRead3.setTitle(adItem2.getDesc());
                        tencentRead3.setImages(adItem2.getIconUrl());
                        tencentRead3.setNativeADDataRefList(list);
                        tencentRead3.setFlag(1);

                        adItem.onExposured(activity.findViewById(R.id.slv_news_content));
                        adItem1.onExposured(activity.findViewById(R.id.slv_news_content));
                        adItem2.onExposured(activity.findViewById(R.id.slv_news_content));
                    }
                }
            }
        }
        // Marks this source done even for an empty or ignored reply, so showRead can still merge.
        isLoadAdv = true;
        showRead();
    }

    /**
     * GETs the article JSON and renders it into llNativeNews: for each item, a text block when it
     * has text, then one ImageView per image. A network error or a null reply switches to the
     * retry panel, whose tap calls this method again with the same url. Offline or an empty url
     * shows the offline panel instead.
     */
    public void httpNewsDetail(String url) {
        if (hasNetWork() && isNotEmpty(url)) {
            // Every outcome below dismisses the dialog.
            dialog.visible();
            HttpManager.getAsyn(url, new HttpManager.ResultCallback<IndexNewsDetailResp>() {
                @Override
                public void onError(Request request, Exception e) {
                    dialog.dismiss();
                    llNewsContent.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                    vsNotWork.setVisibility(View.VISIBLE);
                    // llBottom was hidden just above; the bottom bars are then set again by
                    // isRuanWen, so one share bar stays usable on the error screen.
                    if (isRuanWen) {
                        flBottom.setVisibility(View.VISIBLE);
                        llBottom.setVisibility(View.GONE);
                    } else {
                        flBottom.setVisibility(View.GONE);
                        llBottom.setVisibility(View.VISIBLE);
                    }
                    tvFail = (TextView) findViewById(R.id.tv_not_network);
                    rlFail = (RelativeLayout) findViewById(R.id.rl_not_network);
                    gifLoad = (GifImageView) findViewById(R.id.gif_load);
                    tvFail.setText("数据获取失败,点击重试！");
                    tvFail.setVisibility(View.VISIBLE);
                    gifLoad.setVisibility(View.GONE);
                    // setCompoundDrawables needs explicit bounds; the drawable's minimum size
                    // draws it at its natural size above the text.
                    Drawable drawable = getResources().getDrawable(R.mipmap.connect_server_fail);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvFail.setCompoundDrawables(null, drawable, null, null);
                    rlFail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tvFail.setVisibility(View.GONE);
                            gifLoad.setVisibility(View.VISIBLE);
                            httpNewsDetail(url);
                        }
                    });
                }

                @Override
                public void onResponse(IndexNewsDetailResp response) {
                    if (response != null) {
                        // A successful retry hides the panel and brings the body back.
                        if (rlFail != null && rlFail.getVisibility() == View.VISIBLE) {
                            rlFail.setVisibility(View.GONE);
                        }
                        if (llNewsContent.getVisibility() == View.GONE) {
                            llNewsContent.setVisibility(View.VISIBLE);
                        }
                        if (isRuanWen) {
                            flBottom.setVisibility(View.VISIBLE);
                            llBottom.setVisibility(View.GONE);
                        } else {
                            flBottom.setVisibility(View.GONE);
                            llBottom.setVisibility(View.VISIBLE);
                        }
                        // Views are appended to llNativeNews after any views it already holds.
                        final List<IndexNewsDetail> item = response.getItem();
                        for (int i = 0; i < item.size(); i++) {
                            IndexNewsDetail indexNewsDetail = item.get(i);
                            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            TextView textView = new TextView(activity);
                            String wenzi = indexNewsDetail.getWenzi();
                            if (isNotEmpty(wenzi)) {
                                // Text blocks use 17sp, colour #333333 and 1.3 line spacing, and
                                // the text is parsed as HTML.
                                textView.setTextSize(17);
                                textView.setTextColor(Color.parseColor("#333333"));
                                textView.setText(Html.fromHtml(wenzi));
                                textView.setLineSpacing(0, 1.3f);
                                textView.setLayoutParams(layoutParams);
                                // The params object is already attached to the TextView, so
                                // margins set afterwards still apply at layout.
                                layoutParams.setMargins(0, 20, 0, 20);
                                llNativeNews.addView(textView);
                            }

                            if (indexNewsDetail.getImg() != null) {
                                if (indexNewsDetail.getImg().size() > 0) {
                                    for (int j = 0; j < indexNewsDetail.getImg().size(); j++) {
                                        final ImageView imageView = new ImageView(activity);
                                        // Added before loading, so each image keeps its place in
                                        // the article even when bitmaps arrive out of order.
                                        llNativeNews.addView(imageView);
                                        // activity is checked here once; the callback uses it
                                        // again when the bitmap arrives.
                                        if (activity != null) {
                                            // Glide loads the image at its original size; the
                                            // callback then scales the view to the screen width,
                                            // keeping the aspect ratio.
                                            Glide.with(activity).load(indexNewsDetail.getImg().get(j).getImgurl()).asBitmap().into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                                                @Override
                                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                    WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                                                    int width = wm.getDefaultDisplay().getWidth();
                                                    // Integer math: a 1080-pixel-wide screen and an 800
                                                    // by 600 bitmap give 1080 * 600 / 800 = 810 pixels
                                                    // of height.
                                                    int height = width * resource.getHeight() / resource.getWidth();
                                                    ViewGroup.LayoutParams para = imageView.getLayoutParams();
                                                    // The ImageView receives layout params when
                                                    // addView() runs above. That happens before Glide
                                                    // can deliver the bitmap, so the height can be set
                                                    // here.
                                                    if (para != null) {
                                                        para.height = height;
                                                        imageView.setLayoutParams(para);
                                                        imageView.setImageBitmap(resource);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        llNewsContent.setVisibility(View.GONE);
                        llBottom.setVisibility(View.GONE);
                        vsNotWork.setVisibility(View.VISIBLE);
                        tvFail = (TextView) findViewById(R.id.tv_not_network);
                        rlFail = (RelativeLayout) findViewById(R.id.rl_not_network);
                        gifLoad = (GifImageView) findViewById(R.id.gif_load);
                        tvFail.setText("数据获取失败,点击重试！");
                        tvFail.setVisibility(View.VISIBLE);
                        gifLoad.setVisibility(View.GONE);
                        Drawable drawable = getResources().getDrawable(R.mipmap.connect_server_fail);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvFail.setCompoundDrawables(null, drawable, null, null);
                        rlFail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tvFail.setVisibility(View.GONE);
                                gifLoad.setVisibility(View.VISIBLE);
                                httpNewsDetail(url);
                            }
                        });
                    }
                }
            });
        } else {
            // Offline or no url: a tap on this panel calls show(), which re-requests only the
            // collect state and does not fetch the detail.
            llNewsContent.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            vsNotWork.setVisibility(View.VISIBLE);
            RelativeLayout rlNotNetwork = (RelativeLayout) findViewById(R.id.rl_not_network);
            final TextView tvNotNetwork = (TextView) findViewById(R.id.tv_not_network);
            final GifImageView gifLoad = (GifImageView) findViewById(R.id.gif_load);
            rlNotNetwork.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without network the GIF shows for 1000 ms and then the message returns.
                    if (hasNetWork()) {
                        show();
                    } else {
                        tvNotNetwork.setVisibility(View.GONE);
                        gifLoad.setVisibility(View.VISIBLE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tvNotNetwork.setVisibility(View.VISIBLE);
                                gifLoad.setVisibility(View.GONE);
                            }
                        }, 1000);
                    }
                }
            });
        }
    }


    /**
     * Native rows with flag 2 from fetchAd2, placed into the related list by showRead.
     */
    private IndexNewsReadResp sspRead1, sspRead2, sspRead3;
    /**
     * isLoadSspAdv opens the showRead gate once fetchAd2 finishes; isShowBaiduSsp records that
     * fetchAd2 was requested; readIsShowTencentAdv moves these rows to make room for the native ad
     * rows.
     */
    private boolean isLoadSspAdv, isShowBaiduSsp, readIsShowTencentAdv;

    /**
     * Fetches related articles for this article; uid is read from preferences again and sent only
     * when logged in. A 200 reply replaces readList and marks the news source done. Errors and
     * other statuses leave isLoadNews false, so showRead does not merge.
     */
    public void httpRead() {
        if (hasNetWork()) {
            HashMap<String, String> map = new HashMap<>();
            int uid = getPreferenceHelper().getInt("uid", -1);
            map.put("nid", "" + nid);
            if (uid != -1) {
                map.put("uid", "" + uid);
            }
            HttpManager.postAsyn(HttpConstant.RANDOM_ARCS, new HttpManager.ResultCallback<IndexNewsReadResp>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(IndexNewsReadResp response) {
                    if (response != null && response.getStatus() == 200) {
                        readList = new LinkedList<>();
                        readList.addAll(response.getData());
                        isLoadNews = true;
                        showRead();
                    }
                }
            }, map);
        }
    }

    /**
     * Called by every source of the related list: httpRead, the native ad callbacks and fetchAd2.
     * Sources that were never requested count as done. Ad rows are merged only once the related
     * list and all requested ads have reported, but every call rebinds the adapter and requests
     * comments again.
     */
    public void showRead() {
        if (!isShowTencentReadAdv) {
            isLoadAdv = true;
        }
        if (!isShowBaiduSsp) {
            isLoadSspAdv = true;
        }
        Log.i("qqq", "isLoadNews:::::::::::::" + isLoadNews);
        Log.i("qqq", "isLoadAdv:::::::::::::" + isLoadAdv);
        Log.i("qqq", "isLoadSspAdv:::::::::::::" + isLoadSspAdv);
        if (isLoadNews && isLoadAdv && isLoadSspAdv) {
            // Example with six articles, tencentRead1 and tencentRead2, sspRead1 and sspRead2, and
            // readIsShowTencentAdv true: tencentRead1 goes to 0 (size 7), tencentRead2 to 4 (size
            // 8), sspRead1 to 1 (size 9), sspRead2 to min(6, 9) = 6 (size 10).
            if (tencentRead1 != null) {
                readList.add(0, tencentRead1);
            }
            if (tencentRead2 != null) {
                // Index 4 when readList holds at least four entries at this point; otherwise the
                // item goes at the end.
                readList.add(Math.min(4, readList.size()), tencentRead2);
            }
            if (tencentRead3 != null) {
                readList.addLast(tencentRead3);
            }

            if (sspRead1 != null) {//百度广告，非文章。
                // With native ads, sspRead1 goes after the first native row, at index 1; without
                // them it goes to the top.
                if (readIsShowTencentAdv) {
                    readList.add(1, sspRead1);
                } else {
                    readList.add(0, sspRead1);
                }
            }
            if (sspRead2 != null) {
                if (readIsShowTencentAdv) {
                    // Index 6 with native ads and 4 without, clamped to the end of a shorter list.
                    readList.add(Math.min(6, readList.size()), sspRead2);
                } else {
                    readList.add(Math.min(4, readList.size()), sspRead2);
                }
            }
            // Both branches append, so sspRead3 always ends up last, after tencentRead3 if there
            // is one.
            if (sspRead3 != null) {
                if (readIsShowTencentAdv) {
                    readList.addLast(sspRead3);
                } else {
                    readList.addLast(sspRead3);
                }
            }
        }
        slvRead.setFocusable(false);
        IndexNewsShowReadListAdapter readListAdapter = new IndexNewsShowReadListAdapter(activity, readList);
        slvRead.setAdapter(readListAdapter);
        httpComment();
    }

    /**
     * Loads page 1 of comments for this article and shows them together with the count from
     * httpCollectStatus. Offline shows the base network error. Request errors and other statuses
     * keep the section hidden.
     */
    public void httpComment() {
        if (hasNetWork()) {
            Map<String, String> map = new HashMap<>();
            map.put("aid", "" + nid);
            int uid = getPreferenceHelper().getInt("uid", -1);
            if (uid != -1) {
                // The trim applies only to the empty literal, so this is the uid as a decimal
                // string.
                map.put("uid", uid + "".trim());
            }
            map.put("page", "1");
            HttpManager.postAsyn(HttpConstant.COMMENTS, new HttpManager.ResultCallback<IndexNewsCommentResp>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(IndexNewsCommentResp response) {
                    if (response != null && response.getStatus() == 200) {
                        llNewComment.setVisibility(View.VISIBLE);
                        tvNewComment.setVisibility(View.VISIBLE);
                        slvNewComment.setFocusable(false);
                        IndexNewsCommentListAdapter adapter = new IndexNewsCommentListAdapter(activity, response.getData(), nid, commentCount);
                        slvNewComment.setAdapter(adapter);
                    }
                }
            }, map);
        } else {
            showNetWorkError();
        }
    }

    /**
     * Reads the server's ad plan and sets up each slot. For slots one, two and three, 1 builds a
     * BannerView and 2 an AdView; for slot three, 6 builds the fetchAd end-of-article block. four
     * 0 loads the related list alone, and four 1 also asks NativeAD for ads to mix in. ten 6 loads
     * the related list with fetchAd2 rows. Any other value leaves that slot empty, and errors are
     * silent.
     */
    public void isShowAdv() {
        if (hasNetWork()) {
            HttpManager.getAsyn(HttpConstant.ARC_AD_PLACE, new HttpManager.ResultCallback<IndexIsShowAdvResp>() {
                @Override
                public void onError(Request request, Exception e) {

                }

                @Override
                public void onResponse(IndexIsShowAdvResp response) {
                    if (response != null && response.getStatus() == 200) {
                        int one = response.getData().getOne();
                        switch (one) {
                            case 1:
                                bannerContainer.setVisibility(View.VISIBLE);
                                initBanner();
                                bv.loadAD();
                                break;
                            case 2:
                                showBaiSspOne();
                                break;
                            default:
                                break;
                        }

                        int two = response.getData().getTwo();
                        switch (two) {
                            case 1:
                                bannerContainerTwo.setVisibility(View.VISIBLE);
                                initBanner2();
                                bvTwo.loadAD();
                                break;
                            case 2:
                                showBaiSspTwo();
                                break;
                            default:
                                break;
                        }
                        int three = response.getData().getThree();
                        switch (three) {
                            case 1:
                                bannerContainerThree.setVisibility(View.VISIBLE);
                                initBanner3();
                                bvThree.loadAD();
                                break;
                            case 2:
                                showBaiSspThree();
                                break;
                            case 6:
                                fetchAd(activity);
                                break;
                            default:
                                break;
                        }

                        int four = response.getData().getFour();
                        switch (four) {
                            case 0:
                                httpRead();
                                break;
                            case 1:
                                // Set before httpRead is called, because showRead uses it to place
                                // the sspRead rows.
                                readIsShowTencentAdv = true;
                                httpRead();
                                isShowTencentReadAdv = true;
                                if (nativeAD == null) {
                                    // The activity itself is the listener, so results arrive in
                                    // onADLoaded, onNoAD and onADError.
                                    nativeAD = new NativeAD(activity, "YOUR_GDT_APP_ID", "YOUR_GDT_NATIVE_POS_ID", (NativeAD.NativeAdListener) activity);
                                }
                                // Five ads are requested, but onADLoaded uses at most three.
                                int count = 5;
                                nativeAD.loadAD(count);
                                break;
                            default:
                                break;
                        }

                        int ten = response.getData().getTen();
                        switch (ten) {
                            case 6:
                                httpRead();
                                // Makes showRead wait for fetchAd2 instead of treating that source
                                // as done.
                                isShowBaiduSsp = true;
                                fetchAd2(activity);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the reading-reward request for a logged-in user. On 200 it shows the score, e.g. score
     * 5 shows "+ 5 金币", grown from 0 to 1.4 times around its centre in 300 ms and held at that
     * size, then hides the badge after 1000 ms. Errors are silent, and isAddMoney is already true,
     * so the request is not sent again on this screen.
     */
    public void readMoney() {
        if (hasNetWork()) {
            HashMap<String, String> map = new HashMap<>();
            int uid = getPreferenceHelper().getInt("uid", -1);
            if (uid != -1) {
                map.put("uid", "" + uid);
                map.put("nid", "" + nid);
                HttpManager.postAsyn(HttpConstant.READ_MONEY, new HttpManager.ResultCallback<IndexReadAddMoneyResp>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(IndexReadAddMoneyResp response) {
                        if (response != null && response.getStatus() == 200) {
                            rlAddMoney.setVisibility(View.VISIBLE);
                            tvAddMoney.setText("+ " + response.getData().getScore() + " 金币");
                            Animation mScaleAnimation = new ScaleAnimation(0, 1.4f, 0, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                                    0.5f);
                            mScaleAnimation.setDuration(300);
                            mScaleAnimation.setFillAfter(true);
                            tvAddMoney.startAnimation(mScaleAnimation);

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    rlAddMoney.setVisibility(View.GONE);
                                }
                            }, 1000);
                        }
                    }
                }, map);
            }
        }
    }

    /**
     * No native ads: opening the gate lets showRead merge without them.
     */
    @Override
    public void onNoAD(int i) {
        Log.i("AD_DEMO", "ONNoAD:" + i);
        isLoadAdv = true;
        showRead();
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }

    /**
     * A failed native ad also opens the gate, so the related list is not held back.
     */
    @Override
    public void onADError(NativeADDataRef nativeADDataRef, int i) {
        isLoadAdv = true;
        showRead();
        Log.i("AD_DEMO", "onADError:" + i);
    }


    /**
     * miao is the required reading time from httpCollectStatus, compared in seconds after
     * multiplying by 1000; readStartTime is set when that reply arrives; readEndTime holds the
     * time of the latest check.
     */
    private long miao, readStartTime, readEndTime;
    /**
     * Set once the reward request is sent, so later scroll events do not send it again.
     */
    private boolean isAddMoney;

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // 滚动到正文末尾且阅读时长超过 miao 秒后领取阅读金币，只领一次
        if (!isAddMoney && y >= (llNativeNews.getHeight() - Utils.getScreenHeight(activity) + llTitle.getHeight() + llBottom.getHeight() + 600)) {
            // Example: body 3000, screen 1920, title 150 and bottom bar 120 give a threshold of
            // 3000 - 1920 + 150 + 120 + 600 = 1950 scroll pixels. With miao 10 the reward needs
            // more than 10000 ms since readStartTime; when it is too early, isAddMoney stays false
            // and later scroll events check again.
            readEndTime = System.currentTimeMillis();
            if (readEndTime - readStartTime > miao * 1000) {
                isAddMoney = true;
                readMoney();
            }
        }
    }


    /**
     * Loads a native ad for the block at the end of the article (rlSsp) and binds its text, image
     * and logo from the first response only. The impression is recorded on rlSsp once bound, and
     * taps go to the ad object's handleClick. Failures are ignored, so the block stays hidden.
     */
    public void fetchAd(Activity activity) {

        Log.i("demo", "FeedNativeOriginActivity.fetchAd");

        BaiduNative baidu = new BaiduNative(activity, "YOUR_BAIDU_NATIVE_AD_PLACE_ID_1", new BaiduNative.BaiduNativeNetworkListener() {

            @Override
            public void onNativeFail(NativeErrorCode arg0) {

            }

            public void onNativeLoad(List<NativeResponse> arg0) {
                if (arg0.size() > 0) {
                    rlSsp.setVisibility(View.VISIBLE);
                    final NativeResponse nativeResponse = arg0.get(0);
                    Log.i("http", "新闻文章结尾广告图：：：：：" + nativeResponse.getImageUrl());
                    tvAdvContent.setText(nativeResponse.getDesc());
                    imageLoader.displayImage(nativeResponse.getImageUrl(), ivSsp);
                    imageLoader.displayImage(nativeResponse.getAdLogoUrl(), ivAdv);
                    nativeResponse.recordImpression(rlSsp);

                    rlSsp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            nativeResponse.handleClick(view);
                        }
                    });
                }
            }
        });
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1).build(); //设置APP下载时是否需要弹出confirm确认框
        baidu.makeRequest(requestParameters);


    }

    /**
     * Turns up to three native ads into related-list rows with flag 2, each carrying the whole
     * response list. The gate opens on success, on an empty or null reply and on failure, and
     * showRead runs in every case.
     */
    public void fetchAd2(Activity activity) {
        BaiduNative baidu = new BaiduNative(activity, "YOUR_BAIDU_NATIVE_AD_PLACE_ID_2", new BaiduNative.BaiduNativeNetworkListener() {

            @Override
            public void onNativeFail(NativeErrorCode arg0) {
                isLoadSspAdv = true;
                showRead();
            }

            public void onNativeLoad(List<NativeResponse> arg0) {
                if (arg0 != null && arg0.size() > 0) {
                    isLoadSspAdv = true;
                    sspRead1 = new IndexNewsReadResp();
                    sspRead1.setTitle(arg0.get(0).getDesc());
                    sspRead1.setImages(arg0.get(0).getImageUrl());
                    sspRead1.setNrAdList(arg0);
                    sspRead1.setFlag(2);

                    // One ad fills only sspRead1, two fill sspRead1 and sspRead2, three or more
                    // fill all three rows from items 0 to 2.
                    if (arg0.size() > 1) {
                        sspRead2 = new IndexNewsReadResp();
                        sspRead2.setTitle(arg0.get(1).getDesc());
                        sspRead2.setImages(arg0.get(1).getImageUrl());
                        sspRead2.setNrAdList(arg0);
                        sspRead2.setFlag(2);
                    }
                    if (arg0.size() > 2) {
                        sspRead3 = new IndexNewsReadResp();
                        sspRead3.setTitle(arg0.get(2).getDesc());
                        sspRead3.setImages(arg0.get(2).getImageUrl());
                        sspRead3.setNrAdList(arg0);
                        sspRead3.setFlag(2);
                    }
                } else {
                    isLoadSspAdv = true;
                }
                showRead();
            }
        });
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1).build(); //设置APP下载时是否需要弹出confirm确认框
        baidu.makeRequest(requestParameters);
    }

    /**
     * True when getPackageInfo finds com.tencent.mtt; the not-found exception is caught and
     * logged, which gives false.
     */
    private boolean isQQPkgInstalled() {
        boolean bInstalled = false;
        String qqPacketName = "com.tencent.mtt";
        PackageInfo qqPackageInfo = null;
        try {
            qqPackageInfo = getPackageManager().getPackageInfo(qqPacketName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (qqPackageInfo != null) {
            Log.i("qqq", "not is null......");
            bInstalled = true;
        } else {
            Log.i("qqq", "is null......");
        }
        return bInstalled;
    }

    /**
     * True when getPackageInfo finds com.uc.browser; the not-found exception is caught and logged,
     * which gives false.
     */
    private boolean isUCPkgInstalled() {
        boolean bInstalled = false;
        String ucPacketName = "com.uc.browser";
        PackageInfo ucPackageInfo = null;
        try {
            ucPackageInfo = getPackageManager().getPackageInfo(ucPacketName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (ucPackageInfo != null) {
            Log.i("qqq", "not is null......");
            bInstalled = true;
        } else {
            Log.i("qqq", "is null......");
        }
        return bInstalled;
    }

    /**
     * setIntent keeps getIntent current; the WeChat API then parses the intent and calls onReq or
     * onResp on this activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private void regToWx() {
        api.registerApp(APP_ID);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("WX", "onReq");
    }

    /**
     * Every response is shown as a toast with its errCode, whatever the value.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        showToast("微信分享错误返回1：：：：" + baseResp.errCode);
    }

    /**
     * Centred popup with an icon, title, content, an optional point line and one action button. A
     * null or empty point keeps tvPoint in its layout state. The action closes the popup and opens
     * the share sheet with flag 2, anchored to llBottom.
     */
    public void sharePop(View view, int imgID, String title, String content, String point, String go) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_point_result_util, null);
        // The fourth argument makes the popup focusable from creation; with the background
        // drawable and outside-touchable set below, touches outside close it.
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        mPopWindow.setContentView(contentView);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);

        LinearLayout llPopContent = (LinearLayout) contentView.findViewById(R.id.ll_pop_content);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        ImageView ivSuccess = (ImageView) contentView.findViewById(R.id.iv_success);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        TextView tvPoint = (TextView) contentView.findViewById(R.id.tv_point);
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.ll_content);
        RelativeLayout layout1 = (RelativeLayout) contentView.findViewById(R.id.fl_ssp);

        ivSuccess.setImageResource(imgID);
        tvTitle.setText(title);
        tvContent.setText(content);

        if (!TextUtils.isEmpty(point)) {
            tvPoint.setVisibility(View.VISIBLE);
            tvPoint.setText(point);
        }

        Button btnGo = (Button) contentView.findViewById(R.id.btn_go);
        btnGo.setText(go);
        // Alpha 150 of 255 for the dimmed backdrop.
        llPopContent.getBackground().setAlpha(150);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showToast("分享中...");
                mPopWindow.dismiss();
                showPop(2, llBottom);
            }
        });
        mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Timeline share without the sheet: it fetches the share info and then runs the same chain as
     * the timeline target, namely the SDK share, then the two browser packages, then
     * ShareWeChatUtils.share, with tp fixed at 2. Errors and other statuses are silent.
     */
    public void sharePyq() {
        Map<String, String> map = new HashMap<>();
        if (uid != -1) {
            map.put("uid", "" + uid);
        }
        map.put("nid", "" + nid);
        map.put("type", "1");
        HttpManager.postAsyn(HttpConstant.GET_NOTICE_INFO_NEW, new HttpManager.ResultCallback<IndexInviteResp>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(final IndexInviteResp response) {
                if (response != null && response.getStatus() == 200) {
                    IndexInviteResp resp = response.getData();
                    resp.setNid(nid);

                    String[] urls = new String[1];
                    urls[0] = response.getData().getIcon();
                    final ShareWeChatUtils shareWeChatUtils = new ShareWeChatUtils(activity, urls, response.getData().getTitle() + response.getData().getLink(), nid);
                    String shareUrl = getPreferenceHelper().getString("share_url", "");

                    if (response.getData().getIsShareOpen() == 1 && CheckPacketUtil.isQQClientAvailable(activity)) {
                        isShareIng = true;
                        handler.sendEmptyMessage(1);
                        mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
                        new MyShareTask(new String[]{response.getData().getIcon()}, activity, api, response, mTargetScene).execute();
                    } else if (isNotEmpty(shareUrl) && isQQPkgInstalled()) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url;
                        content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 2);
                        intent.setData(content_url);
                        intent.setClassName("com.tencent.mtt", "com.tencent.mtt.MainActivity");
                        startActivity(intent);
                    } else if (isNotEmpty(shareUrl) && isUCPkgInstalled()) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url;
                        content_url = Uri.parse(shareUrl + "&uid=" + uid + "&nid=" + nid + "&tp=" + 2);
                        intent.setData(content_url);
                        intent.setClassName("com.uc.browser", "com.uc.browser.ActivityUpdate");
                        startActivity(intent);
                    } else {
                        shareWeChatUtils.share();
                    }
                }
            }
        }, map);
    }

    /**
     * True from the start of an SDK share until onResume sees the screen again.
     */
    private boolean isShareIng;

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before it is stopped, cleared and destroyed,
        // because destroy() is meant for a WebView already removed from the view hierarchy;
        // JavaScript is switched off before teardown.
        if (wvVideo != null) {
            ViewParent parent = wvVideo.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wvVideo);
            }

            wvVideo.stopLoading();
            wvVideo.getSettings().setJavaScriptEnabled(false);
            wvVideo.clearHistory();
            wvVideo.clearView();
            wvVideo.removeAllViews();
            wvVideo.destroy();
        }
        super.onDestroy();
    }

}
