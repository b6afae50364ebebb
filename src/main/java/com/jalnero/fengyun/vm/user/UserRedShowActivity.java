/*
 * Loads a web page whose URL arrives in the launching intent, posting the uid and pid extras to it
 * as JSON, and turns callbacks from the page's script bridge into native share popups. initData
 * sets up the WebView and the bridge. initEvents wires the bridge's hbShare and hbInvite callbacks
 * to showPop with tag 0 or 1, posting through the main-thread handler. showPop either shares
 * straight to one of four platforms (tag 0) or opens showInvitePop, which passes a target code
 * from 1 to 5 to showShareContentPop. The isSelector field is shared between the title list and
 * the submit button inside showShareContentPop.
 */
package com.jalnero.fengyun.vm.user;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.netstate.NetWorkUtil;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.google.gson.Gson;
import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.index.IndexInviteResp;
import com.jalnero.fengyun.http.entity.index.IndexInviteResp3;
import com.jalnero.fengyun.http.model.index.IndexPopShare;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.ShareSDKUtils;
import com.jalnero.fengyun.utils.ShareWeChatUtils;
import com.jalnero.fengyun.utils.ShareWeChatUtils2;
import com.jalnero.fengyun.vm.adapter.index.IndexPopGridAdapter;
import com.jalnero.fengyun.vm.adapter.index.IndexShareContentPopAdapter;
import com.jalnero.fengyun.widget.JavaScriptinterface;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/**
 * 功能:红包展示
 */
public class UserRedShowActivity extends BaseActivity {

    /**
     * Created in initBoot and used only to show the success status after a link is copied in
     * showShareContentPop.
     */
    private SVProgressHUD svProgressHUD;

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private WebView webView;
    private ProgressBar pb;
    /**
     * Built in a field initializer, so it is bound to the thread that constructs the activity,
     * which is the main thread. Bridge callbacks post through it so that popups are always built
     * on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Page scripts reach this object as "android". It stays null when initData finds no extras or
     * an empty url, and initEvents checks for that.
     */
    private JavaScriptinterface javaScriptinterface;
    /**
     * Index of the title chosen in the share content popup. showShareContentPop resets it to 0
     * each time, so the first title is used if the user never taps a row.
     */
    private int isSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_user_red_show);
    }

    @Override
    public void initBoot() {
        svProgressHUD = new SVProgressHUD(activity);
    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        webView = (WebView) findView(R.id.web_view);
        pb = (ProgressBar) findView(R.id.pb);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("精彩活动");
        // With no extras or an empty url nothing is loaded and no bridge is created. The title
        // above is still set.
        if (intent.getExtras() != null) {
            String url = intent.getExtras().getString("url");
            String uid = intent.getExtras().getString("uid");
            String pid = intent.getExtras().getString("pid");
            if (isNotEmpty(url)) {
                // Matches the 0 to 100 range that WebChromeClient reports progress in.
                pb.setMax(100);
                javaScriptinterface = new JavaScriptinterface(this);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.addJavascriptInterface(javaScriptinterface, "android");
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        webView.loadUrl(url);
                        return true;
                    }
                });

                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        pb.setProgress(newProgress);
                        if (newProgress == 100) {
                            pb.setVisibility(View.GONE);
                        }
                        super.onProgressChanged(view, newProgress);
                    }
                });
                webView.setDownloadListener(new DownloadListener() {

                    @Override
                    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Only uid and pid are set, and date stays null. Gson by default omits null
                // fields, so uid "7" and pid "3" give {"uid":"7","pid":"3"}. A missing extra is
                // null as well and is dropped the same way.
                HongBaoReq hongBaoReq = new HongBaoReq();
                hongBaoReq.setUid(uid);
                hongBaoReq.setPid(pid);
                Gson gson = new Gson();
                // The JSON text is turned into bytes by EncodingUtils with the charset name
                // "base64" and sent as the POST body of the first load.
                webView.postUrl(url, EncodingUtils.getBytes(gson.toJson(hongBaoReq), "base64"));
            }
        }

    }

    /**
     * Request body that initData serializes with Gson; its field names become the JSON keys.
     */
    class HongBaoReq {
        private String uid;
        private String pid;
        private String date;

        public String getUid() { return uid; }

        public void setUid(String uid) { this.uid = uid; }

        public String getPid() { return pid; }

        public void setPid(String pid) { this.pid = pid; }

        public String getDate() { return date; }

        public void setDate(String date) { this.date = date; }
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only hbShare and hbInvite act; show, copy and goKefu have empty bodies. The null check
        // means none of this is wired when initData has not created the bridge.
        if (javaScriptinterface != null) javaScriptinterface.setShowPop(new JavaScriptinterface.ShowPop() {
            @Override
            public void show(final int tag) {
            }

            @Override
            public void copy(String link) {
            }

            @Override
            public void hbShare() {
                // Deferred through the handler so showPop inflates views on the main thread,
                // whichever thread called hbShare.
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        showPop(tvTitle, 0);
                    }
                });
            }

            @Override
            public void hbInvite() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showPop(tvTitle, 1);
                    }
                });
            }

            @Override
            public void goKefu() {

            }
        });
    }

    /**
     *
     * @param view
     * @param tag 0分享页面 1邀请预览页面
     */
    public void showPop(View view, final int tag) {
        // A stored uid of -1 means nobody is logged in, and the request then goes out with an
        // empty parameter map.
        final int uid = getPreferenceHelper().getInt("uid", -1);
        View contentView = getLayoutInflater().inflate(R.layout.pop_news_content_share, null);
        final PopupWindow sharePopwindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus a non-null background drawable lets the back key and outside touches
        // close the popup.
        sharePopwindow.setFocusable(true);
        sharePopwindow.setBackgroundDrawable(new BitmapDrawable());
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        LinearLayout llContent = (LinearLayout) contentView.findViewById(R.id.ll_content);
        View viewContent = contentView.findViewById(R.id.view_content);
        // 150 of 255 makes the content background partly transparent.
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

        final GridView gvShareContent = (GridView) contentView.findViewById(R.id.gv_share_content);
        // The order of these four entries fixes the grid positions 0 to 3 that the click switch
        // below relies on.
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

        IndexPopGridAdapter adapter = new IndexPopGridAdapter(activity, list);
        gvShareContent.setAdapter(adapter);
        // Without a network, or when the reply is null or not 200, the grid still shows but gets
        // no click listener, so taps do nothing.
        if (hasNetWork()) {
            Map<String, String> map = new HashMap<>();
            if (uid != -1) {
                map.put("uid", uid + "");
            }
            HttpManager.postAsyn(HttpConstant.RANDARC_HB, new HttpManager.ResultCallback<IndexInviteResp>() {
                @Override
                public void onError(Request request, Exception e) {
                    sharePopwindow.dismiss();
                    showToast("网络异常，请稍后重试");
                }

                @Override
                public void onResponse(final IndexInviteResp response) {
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            IndexInviteResp resp = response.getData();

                            // ShareSDKUtils gets the whole data object plus the popup. The WeChat
                            // helper gets the single icon as a one-element array and the title
                            // joined directly to the link as its text.
                            final ShareSDKUtils shareSDKUtils = new ShareSDKUtils(activity, resp, sharePopwindow);
                            String[] urls = new String[1];
                            urls[0] = response.getData().getIcon();
                            final ShareWeChatUtils shareWeChatUtils = new ShareWeChatUtils(activity, urls, response.getData().getTitle() + response.getData().getLink());

                            //点击事件
                            gvShareContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Tag 0 shares straight to the tapped platform. Tag 1 ignores
                                    // which item was tapped: every item closes this popup and
                                    // opens the invite popup, where the platform is chosen again.
                                    switch (position) {
                                        case 0:
                                            if (tag == 0) {
                                                shareWeChatUtils.shareWeChat("");
                                            } else {
                                                sharePopwindow.dismiss();
                                                showInvitePop();
                                            }
                                            break;
                                        case 1:
                                            if (tag == 0) {
                                                shareWeChatUtils.share();
                                            } else {
                                                sharePopwindow.dismiss();
                                                showInvitePop();
                                            }
                                            break;
                                        case 2:
                                            if (tag == 0) {
                                                shareSDKUtils.shareQQ();
                                            } else {
                                                sharePopwindow.dismiss();
                                                showInvitePop();
                                            }
                                            break;
                                        case 3:
                                            if (tag == 0) {
                                                shareSDKUtils.shareZone();
                                            } else {
                                                sharePopwindow.dismiss();
                                                showInvitePop();
                                            }
                                            break;
                                    }
                                }
                            });
                        }
                    }
                }
            }, map);
        }
        // Shown right away, before the request returns; the click listener is attached only when
        // the reply arrives.
        sharePopwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Full-screen popup with five choices, each passing this popup and a code to
     * showShareContentPop: 1 WeChat, 2 Moments, 3 QQ, 4 QQ zone, 5 copy link. The same codes
     * select the branch in that method's switch.
     */
    private void showInvitePop() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_index_invite, null);
        // The fourth argument makes the popup focusable from creation; the calls below repeat this
        // and set the content again.
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        LinearLayout llPopContent = (LinearLayout) contentView.findViewById(R.id.ll_pop_content);
        llPopContent.getBackground().setAlpha(150);
        TextView tvWeixin = (TextView) contentView.findViewById(R.id.tv_weixin);
        TextView tvPengyouquan = (TextView) contentView.findViewById(R.id.tv_pengyouquan);
        TextView tvQQ = (TextView) contentView.findViewById(R.id.tv_qq);
        TextView tvZone = (TextView) contentView.findViewById(R.id.tv_zone);
        TextView tvCopyLink = (TextView) contentView.findViewById(R.id.tv_copy_link);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        tvWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareContentPop(mPopWindow, 1);
            }
        });
        tvPengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareContentPop(mPopWindow, 2);
            }
        });
        tvQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareContentPop(mPopWindow, 3);
            }
        });
        tvZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareContentPop(mPopWindow, 4);
            }
        });
        tvCopyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareContentPop(mPopWindow, 5);
            }
        });
        // Touching the dimmed content area closes the popup. Clicks on the option views are
        // handled by their own listeners first.
        llPopContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        mPopWindow.showAtLocation(tvTitle, Gravity.CENTER, 0, 0);
    }

    /**
     * Opens a full-screen popup, fetches share titles, and on a 200 reply closes the invite popup
     * passed in, lists the titles, and lets the submit button share the selected one to the target
     * given by tag (1 to 5). When the request fails or returns another status, the invite popup
     * stays open underneath.
     */
    public void showShareContentPop(final PopupWindow popupWindow, final int tag) {
        isSelector = 0;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_index_share_content, null);
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);

        final FrameLayout flPopContent = (FrameLayout) contentView.findViewById(R.id.fl_content);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        final Button btnSubmit = (Button) contentView.findViewById(R.id.btn_submit);
        flPopContent.getBackground().setAlpha(150);
        final ListView lvContent = (ListView) contentView.findViewById(R.id.lv_content);

        // Without a connection no request is made, so the list stays empty and the submit button
        // has no listener.
        if (NetWorkUtil.isNetworkConnected(activity)) {
            int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
            String token = AppApplication.getPreferenceHelper().getString("token", "");
            Map<String, String> map = new HashMap<>();
            // Both a uid and a non-empty token are needed to send credentials. Otherwise a "test"
            // key with an empty value is sent instead.
            if (uid != -1 && !TextUtils.isEmpty(token)) {
                map.put("token", token);
                map.put("uid", uid + "");
            } else {
                map.put("test", "");
            }
            map.put("type", "1");
            HttpManager.postAsyn(HttpConstant.USER_SHARE, new HttpManager.ResultCallback<IndexInviteResp3>() {
                @Override
                public void onError(Request request, Exception e) {
                    mPopWindow.dismiss();
                    showToast("网络异常，请稍后重试");
                }

                @Override
                public void onResponse(final IndexInviteResp3 response) {
                    if (response.getStatus() == 200) {
                        popupWindow.dismiss();
                        final IndexShareContentPopAdapter adapter = new IndexShareContentPopAdapter(activity, response.getData().getTitle());
                        lvContent.setAdapter(adapter);
                        // The content frame is made visible only once titles have arrived.
                        flPopContent.setVisibility(View.VISIBLE);
                        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Saved in the field so the submit handler, built earlier, reads
                                // the latest choice; the adapter gets the same index to mark the
                                // row.
                                isSelector = position;
                                adapter.setIsSelector(position);
                                adapter.notifyDataSetChanged();
                            }
                        });

                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Everything is read when the button is pressed, so the title
                                // reflects the current isSelector. Choosing row 2 with look "X"
                                // gives a title of titles[2] followed by "X".
                                String shareLink = response.getData().getLink();

                                IndexInviteResp resp = new IndexInviteResp();
                                resp.setApp_name(response.getData().getApp_name());
                                // ShareSDKUtils receives only the first icon, while the loop below
                                // copies every icon into urls for the WeChat helper.
                                resp.setIcon(response.getData().getIcon().get(0));
                                resp.setInvite_code(response.getData().getInvite_code());
                                resp.setLink(shareLink);
                                resp.setNid(response.getData().getNid());
                                resp.setTitle(response.getData().getTitle().get(isSelector) + response.getData().getLook());
                                resp.setDescription(response.getData().getDescription());
                                final ShareSDKUtils shareSDKUtils = new ShareSDKUtils(activity, resp, mPopWindow);

                                List<String> images = response.getData().getIcon();
                                String[] urls = new String[images.size()];
                                for (int i = 0; i < images.size(); i++) {
                                    urls[i] = response.getData().getIcon().get(i);
                                }
                                // The WeChat text is the selected title, then look, then the link,
                                // and the link is also passed on its own.
                                ShareWeChatUtils2 shareWeChatUtils = new ShareWeChatUtils2(activity, urls, response.getData().getTitle().get(isSelector) + response.getData().getLook() + shareLink, shareLink);
                                switch (tag) {
                                    case 1:
                                        shareWeChatUtils.shareWeChat("");
                                        mPopWindow.dismiss();
                                        break;
                                    case 2:
                                        shareWeChatUtils.share();
                                        mPopWindow.dismiss();
                                        break;
                                    case 3:
                                        shareSDKUtils.shareQQ();
                                        mPopWindow.dismiss();
                                        break;
                                    case 4:
                                        shareSDKUtils.shareZone();
                                        mPopWindow.dismiss();
                                        break;
                                    case 5:
                                        // The copied text is the selected title joined to the
                                        // link, without the look suffix used by the other targets.
                                        ClipboardManager myClipboard = (ClipboardManager) ((Activity) activity).getSystemService(Activity.CLIPBOARD_SERVICE);
                                        ClipData myClip = ClipData.newPlainText("text", response.getData().getTitle().get(isSelector) + response.getData().getLink());
                                        myClipboard.setPrimaryClip(myClip);
                                        mPopWindow.dismiss();

                                        svProgressHUD.showSuccessWithStatus("复制成功");
                                        break;
                                }
                            }
                        });
                    }
                }
            }, map);
        }

        // Touching the frame background closes the popup, as the close icon below does.
        flPopContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        // Shown centred over the window holding tvTitle before the reply arrives; the content
        // frame fills in afterwards.
        mPopWindow.showAtLocation(tvTitle, Gravity.CENTER, 0, 0);
    }

}
