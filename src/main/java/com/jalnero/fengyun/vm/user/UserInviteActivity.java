/*
 * Shows an invite page in a WebView by posting the logged-in user's uid and token as a JSON body,
 * then turns JavaScript calls from that page into native actions. The page reaches a
 * JavaScriptinterface bridge registered under the name "android", and its callbacks hand their UI
 * work to the shared Handler. A share request opens a full-screen popup, fetches share content
 * from the server, lets the user pick one title, and on submit dispatches on the tag the page
 * passed: two chat targets with SDK, browser or fallback paths, two ShareSDKUtils targets, or
 * copying title plus link. The chosen title index lives in the isSelector field, which the list
 * handler and the submit handler share.
 */
package com.jalnero.fengyun.vm.user;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.netstate.NetWorkUtil;
import cn.trinea.android.common.util.ToastUtils;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.index.IndexInviteResp;
import com.jalnero.fengyun.http.entity.index.IndexInviteResp3;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.CheckPacketUtil;
import com.jalnero.fengyun.utils.MyShareTask;
import com.jalnero.fengyun.utils.ShareBrowserUtils;
import com.jalnero.fengyun.utils.ShareSDKUtils;
import com.jalnero.fengyun.utils.ShareWeChatUtils2;
import com.jalnero.fengyun.vm.adapter.index.IndexShareContentPopAdapter;
import com.jalnero.fengyun.widget.JavaScriptinterface;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/**
 * 邀请好友
 */
public class UserInviteActivity extends BaseActivity {
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private WebView myWebView;
    private JavaScriptinterface javaScriptinterface;
    private ProgressBar progressBar;
    /**
     * Created during construction, so it posts to the main looper; bridge and HTTP callbacks go
     * through it before touching views or the popup.
     */
    private Handler handler = new Handler();
    private SVProgressHUD svProgressHUD;
    /**
     * Zero-based index into the server's title list. It is reset to 0 whenever a successful
     * response fills the popup and updated on each list click. Browser URLs send it as num =
     * isSelector + 1, so the second title gives num=2.
     */
    private int isSelector;// 选中的分享标题下标
    /**
     * Created in initBoot and passed to MyShareTask on the SDK share paths.
     */
    private IWXAPI api;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    // 0: 微信好友, 1: 朋友圈
    private int mTargetScene = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id is handed to BaseActivity's onCreate overload rather than set here.
        super.onCreate(savedInstanceState, R.layout.activity_share_demo);
    }

    @Override
    public void initBoot() {
        // Both copy paths show their success status on this HUD.
        svProgressHUD = new SVProgressHUD(activity);
        api = WXAPIFactory.createWXAPI(activity, APP_ID);
    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        myWebView = (WebView) findView(R.id.web_view);
        progressBar = (ProgressBar) findView(R.id.progressBar);
        // WebChromeClient reports progress on a 0–100 scale, so newProgress can be passed straight
        // to the bar.
        progressBar.setMax(100);
    }

    @Override
    public void initData(Intent intent) {
        // With no network nothing loads and javaScriptinterface stays null, so initEvents later
        // skips wiring the bridge.
        if (!hasNetWork()) return;
        if (intent.getExtras() != null) {
            // uid defaults to -1 and token to an empty string; either default stops the page from
            // loading.
            int uid = getPreferenceHelper().getInt("uid", -1);
            String token = getPreferenceHelper().getString("token", "");
            String url = intent.getExtras().getString("url");
            // The page loads only when the extras carry a non-empty url and both credentials are
            // present. Otherwise the WebView stays blank and no bridge is created.
            if (isNotEmpty(url) && isNotEmpty(token) && uid != -1) {
                tvTitle.setText("邀请好友");
                javaScriptinterface = new JavaScriptinterface(this);
                WebSettings webSettings = myWebView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                // The page's scripts can reach the bridge only because JavaScript was enabled on
                // the line above.
                myWebView.addJavascriptInterface(javaScriptinterface, "android");
                // A plain WebViewClient keeps link navigation inside this WebView instead of
                // handing it to another app.
                myWebView.setWebViewClient(new WebViewClient());
                // 设置webChromeClient
                myWebView.setWebChromeClient(new WebChromeClient() {
                    public void onProgressChanged(WebView view, int newProgress) {
                        progressBar.setProgress(newProgress);
                        // Nothing sets the bar visible again, so it stays hidden for any later
                        // page loads in this activity.
                        if (newProgress == 100)
                            progressBar.setVisibility(View.GONE);
                        super.onProgressChanged(view, newProgress);
                    }
                });
                // Gson turns this into JSON with uid as a string, e.g. uid 42 and token "abc" give
                // {"uid":"42","token":"abc"}.
                Invite invite = new Invite();
                invite.setUid(uid + "");
                invite.setToken(token);
                Log.i("qqq", "uid======" + uid);
                Log.i("qqq", "url======" + url);
                Gson gson = new Gson();
                String reqData = gson.toJson(invite);
                // The credentials travel in the POST body sent to url, not in the query string.
                myWebView.postUrl(url, EncodingUtils.getBytes(reqData, "base64"));
            }
        }
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The bridge callbacks are registered only if initData created javaScriptinterface;
        // otherwise only the back button works.
        if (javaScriptinterface == null) return;
        javaScriptinterface.setShowPop(new JavaScriptinterface.ShowPop() {
            @Override
            public void show(final int tag) {
                // JavaScript bridge methods run off the UI thread, so building the popup is posted
                // to the main looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showShareContentPop(tag);
                    }
                });
            }

            // hbShare, hbInvite and goKefu accept the call and do nothing.
            @Override
            public void hbShare() {
            }

            @Override
            public void hbInvite() {
            }

            @Override
            public void copy(final String tag) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Copies the text supplied by the page verbatim, then confirms it on the
                        // HUD.
                        ClipboardManager myClipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                        ClipData myClip;
                        myClip = ClipData.newPlainText("text", tag);
                        myClipboard.setPrimaryClip(myClip);
                        svProgressHUD.showSuccessWithStatus("复制成功");
                    }
                });
            }

            @Override
            public void goKefu() {
            }
        });
    }

    /**
     * 显示分享内容
     *
     * @param tag
     */
    public void showShareContentPop(final int tag) {
        // Builds the popup, starts the content request and shows the popup at once without waiting
        // for the reply. The list area is made visible only after a status-200 reply. On a request
        // error the popup is dismissed and a toast is shown; any other status leaves the popup
        // open with no list.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_index_share_content, null);
        // Full-screen and focusable; setting a background drawable together with
        // setOutsideTouchable lets outside touches dismiss it.
        final PopupWindow mPopWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        final FrameLayout flPopContent = (FrameLayout) contentView.findViewById(R.id.fl_content);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        final Button btnSubmit = (Button) contentView.findViewById(R.id.btn_submit);
        // An alpha of 150 out of 255 makes the backdrop about 59% opaque.
        flPopContent.getBackground().setAlpha(150);
        final ListView lvContent = (ListView) contentView.findViewById(R.id.lv_content);
        // With no connection no request is sent, so only the close handlers below are attached.
        if (NetWorkUtil.isNetworkConnected(activity)) {
            final int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
            String token = AppApplication.getPreferenceHelper().getString("token", "");
            Map<String, String> map = new HashMap<>();
            // Logged-in users send token and uid; otherwise the map holds only an empty "test"
            // entry. "type" is "1" in both cases.
            if (uid != -1 && !TextUtils.isEmpty(token)) {
                map.put("token", token);
                map.put("uid", uid + "");
            } else {
                map.put("test", "");
            }
            map.put("type", "1");
            HttpManager.postAsyn(HttpConstant.USER_SHARE_NEW, new HttpManager.ResultCallback<IndexInviteResp3>() {
                @Override
                public void onError(Request request, Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mPopWindow.dismiss();
                            ToastUtils.show(activity, "获取分享内容失败");
                        }
                    });
                }

                @Override
                public void onResponse(final IndexInviteResp3 response) {
                    // Only status 200 fills the list; other statuses do nothing inside this
                    // callback.
                    if (response.getStatus() == 200) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Resets the choice so a pick made in an earlier popup does not
                                // carry over; the first title is the default.
                                isSelector = 0;
                                final IndexShareContentPopAdapter adapter = new IndexShareContentPopAdapter(activity, response.getData().getTitle());
                                lvContent.setAdapter(adapter);
                                flPopContent.setVisibility(View.VISIBLE);
                                lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Records the clicked position for the submit handler and
                                        // tells the adapter which row to highlight.
                                        isSelector = i;
                                        adapter.setIsSelector(i);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                btnSubmit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The payload is built at click time, so it uses whichever
                                        // title is selected then. Its title is the selected title
                                        // followed by getLook(): "Join" plus " now" gives "Join
                                        // now".
                                        final String shareLink = response.getData().getLink();
                                        final IndexInviteResp indexInviteResp = new IndexInviteResp();
                                        indexInviteResp.setApp_name(response.getData().getApp_name());
                                        // Needs at least one entry in the icon list.
                                        indexInviteResp.setIcon(response.getData().getIcon().get(0));
                                        indexInviteResp.setInvite_code(response.getData().getInvite_code());
                                        indexInviteResp.setLink(shareLink);
                                        indexInviteResp.setNid(response.getData().getNid());
                                        indexInviteResp.setTitle(response.getData().getTitle().get(isSelector) + response.getData().getLook());
                                        indexInviteResp.setDescription(response.getData().getDescription());
                                        final ShareSDKUtils shareSDKUtils = new ShareSDKUtils(activity, indexInviteResp, mPopWindow);
                                        List<String> images = response.getData().getIcon();
                                        // The full icon list is copied into an array for
                                        // ShareWeChatUtils2. Its share text is the link followed
                                        // by the selected title.
                                        String[] imageUrls = new String[images.size()];
                                        for (int i = 0; i < images.size(); i++) {
                                            imageUrls[i] = response.getData().getIcon().get(i);
                                        }
                                        final ShareWeChatUtils2 shareWeChatUtils = new ShareWeChatUtils2(activity,
                                                imageUrls, shareLink + response.getData().getTitle().get(isSelector), shareLink);
                                        // The browser paths below are tried only when this stored
                                        // share_url is non-empty.
                                        String shareUrl = AppApplication.getPreferenceHelper().getString("share_url", "");
                                        // The tag comes from the page through show(). Tags 1 and 2
                                        // are the chat targets, 3 and 4 go to ShareSDKUtils, and 5
                                        // copies to the clipboard; any other value does nothing
                                        // and leaves the popup open.
                                        switch (tag) {
                                            case 1:
                                                // 微信好友
                                                if (response.getData().getIsShareOpen() == 1 && CheckPacketUtil.isQQClientAvailable(activity)) {
                                                    ToastUtils.show(activity, "分享中...");
                                                    mTargetScene = 0;
                                                    IndexInviteResp indexInviteR = new IndexInviteResp();
                                                    indexInviteR.setData(indexInviteResp);
                                                    // MyShareTask gets the single getIcons() string
                                                    // rather than the icon list, plus scene 0, and runs
                                                    // asynchronously.
                                                    new MyShareTask(new String[]{response.getData().getIcons()}, activity, api, indexInviteR, mTargetScene)
                                                            .execute();
                                                } else {
                                                    if (!TextUtils.isEmpty(shareUrl) && ShareBrowserUtils.isQQPkgInstalled(activity)) {
                                                        Intent intent = new Intent();
                                                        intent.setAction("android.intent.action.VIEW");
                                                        // The leading "&" expects share_url to already hold
                                                        // a query string. For a value ending in ?x=1 with
                                                        // uid 42 and isSelector 0, the result ends in
                                                        // ?x=1&uid=42&num=1&tp=1.
                                                        Uri content_url = Uri.parse(shareUrl + "&uid=" + uid + "&num=" + (isSelector + 1) + "&tp=1");
                                                        intent.setData(content_url);
                                                        // The explicit class name opens this specific
                                                        // browser activity instead of a chooser.
                                                        intent.setClassName("com.tencent.mtt", "com.tencent.mtt.MainActivity");
                                                        startActivity(intent);
                                                    } else if (!TextUtils.isEmpty(shareUrl) && ShareBrowserUtils.isUCPkgInstalled(activity)) {
                                                        Intent intent = new Intent();
                                                        intent.setAction("android.intent.action.VIEW");
                                                        Uri content_url = Uri.parse(shareUrl + "&uid=" + uid + "&num=" + (isSelector + 1) + "&tp=1");
                                                        intent.setData(content_url);
                                                        intent.setClassName("com.uc.browser", "com.uc.browser.ActivityUpdate");
                                                        startActivity(intent);
                                                    } else {
                                                        // The last fallback for tag 1 calls shareWeChat with
                                                        // an empty string.
                                                        shareWeChatUtils.shareWeChat("");
                                                    }
                                                }
                                                break;
                                            case 2:
                                                // 朋友圈
                                                if (response.getData().getIsShareOpen() == 1 && CheckPacketUtil.isQQClientAvailable(activity)) {
                                                    // Same flow as tag 1 but with scene 1, tp=2, no
                                                    // "sharing" toast, and share() as the fallback.
                                                    mTargetScene = 1;
                                                    IndexInviteResp indexInviteR = new IndexInviteResp();
                                                    indexInviteR.setData(indexInviteResp);
                                                    new MyShareTask(new String[]{response.getData().getIcons()}, activity, api, indexInviteR, mTargetScene)
                                                            .execute();
                                                } else {
                                                    if (!TextUtils.isEmpty(shareUrl) && ShareBrowserUtils.isQQPkgInstalled(activity)) {
                                                        Intent intent = new Intent();
                                                        intent.setAction("android.intent.action.VIEW");
                                                        Uri content_url = Uri.parse(shareUrl + "&uid=" + uid + "&num=" + (isSelector + 1) + "&tp=2");
                                                        intent.setData(content_url);
                                                        intent.setClassName("com.tencent.mtt", "com.tencent.mtt.MainActivity");
                                                        startActivity(intent);
                                                    } else if (!TextUtils.isEmpty(shareUrl) && ShareBrowserUtils.isUCPkgInstalled(activity)) {
                                                        Intent intent = new Intent();
                                                        intent.setAction("android.intent.action.VIEW");
                                                        Uri content_url = Uri.parse(shareUrl + "&uid=" + uid + "&num=" + (isSelector + 1) + "&tp=2");
                                                        intent.setData(content_url);
                                                        intent.setClassName("com.uc.browser", "com.uc.browser.ActivityUpdate");
                                                        startActivity(intent);
                                                    } else {
                                                        shareWeChatUtils.share();
                                                    }
                                                }
                                                break;
                                            case 3:
                                                // QQ
                                                shareSDKUtils.shareQQ();
                                                break;
                                            case 4:
                                                // QQ空间
                                                shareSDKUtils.shareZone();
                                                break;
                                            case 5:
                                                // 复制链接
                                                ClipboardManager myClipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                                                ClipData myClip;
                                                // The clipboard gets the selected title and the link
                                                // joined with no separator. The popup is dismissed
                                                // before the HUD shows its status.
                                                myClip = ClipData.newPlainText("text", response.getData().getTitle().get(isSelector) + response.getData().getLink());
                                                myClipboard.setPrimaryClip(myClip);
                                                mPopWindow.dismiss();
                                                svProgressHUD.showSuccessWithStatus("复制成功");
                                                break;
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }, map);
        }
        // 关闭
        flPopContent.setOnClickListener(new View.OnClickListener() {
            // Tapping the translucent backdrop closes the popup.
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });
        // 关闭
        ivClose.setOnClickListener(new View.OnClickListener() {
            // The close icon also dismisses the popup.
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });
        // The popup is centered over the WebView while the content request may still be running;
        // its list fills in later on the main thread.
        mPopWindow.showAtLocation(myWebView, Gravity.CENTER, 0, 0);
    }

    @Override
    public Class<?> getClazz() {
        // Gives BaseActivity this activity's class.
        return UserInviteActivity.class;
    }

    /**
     * Request body for the page. The field names uid and token become the JSON keys, so renaming
     * them changes what the page receives.
     */
    class Invite {
        private String uid;
        private String token;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
