/*
 * Shows a web page from the launching intent's "title" and "link" extras in a WebView, with a
 * progress bar that hides once loading reaches 100. initViews finds the views, initData configures
 * and loads the WebView and creates the JavaScriptinterface that initEvents then wires, so
 * initData must run before initEvents. The page can call goKefu through that bridge: logged-out
 * users go to LoginActivity, logged-in users reach either the V5 chat screen or FeedbackActivity2,
 * depending on a stored flag. The activity also listens to the chat screen's events and retitles
 * it according to the serving status.
 */
package com.jalnero.fengyun.vm.user;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.widget.JavaScriptinterface;
import com.v5kf.client.lib.V5ClientAgent;
import com.v5kf.client.lib.V5ClientConfig;
import com.v5kf.client.lib.entity.V5Message;
import com.v5kf.client.ui.ClientChatActivity;
import com.v5kf.client.ui.callback.OnChatActivityListener;
import com.v5kf.client.ui.callback.OnURLClickListener;
import com.v5kf.client.ui.callback.UserWillSendMessageListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserNewGuideActivity extends BaseActivity implements OnChatActivityListener {
    private TextView tvTitle;
    private RelativeLayout rlBack;
    private WebView mWeb;
    private ProgressBar pb;
    /**
     * Created in initData and dereferenced in initEvents, so it is null until initData has run.
     */
    private JavaScriptinterface javaScriptinterface;
    /**
     * Taken from the "urlHeadPic" extra; initV5Chat uses it as the chat avatar when it is not
     * empty.
     */
    private String urlHeadPic;

    @Override
    public void onResume() {
        super.onResume();
        // mWeb is assigned in initViews, so this check skips forwarding if the lifecycle call
        // comes before that.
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
    protected void onCreate(Bundle paramBundle) {
        // initViews looks up all its views by id in this layout.
        super.onCreate(paramBundle, R.layout.activity_task_child);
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
        // WebChromeClient reports progress from 0 to 100, so with this maximum each value maps
        // straight onto the bar.
        pb.setMax(100);
    }

    @Override
    public void initData(Intent intent) {
        // Reads getIntent() rather than the parameter; a launch without extras makes getExtras()
        // null and throws here, and a missing key leaves that value null.
        Intent it = getIntent();
        String title = (String) it.getExtras().get("title");
        String weburl = (String) it.getExtras().get("link");
        urlHeadPic = (String) it.getExtras().get("urlHeadPic");

        Log.i("qqq", "link::::" + weburl);
        javaScriptinterface = new JavaScriptinterface(this);
        // Pages reach the bridge as window.android; it is registered before loadUrl, so the first
        // page already sees it.
        mWeb.addJavascriptInterface(javaScriptinterface, "android");

        tvTitle.setText(title);
        mWeb.getSettings().setSupportZoom(true);
        mWeb.getSettings().setBuiltInZoomControls(true);
        // A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
        // an external browser.
        mWeb.setWebViewClient(new WebViewClient());
        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWeb.getSettings().setUseWideViewPort(true);
        // 兼容https跟http
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWeb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 自动加载图片
        mWeb.getSettings().setLoadsImagesAutomatically(true);
        // 可以使网页适应手机屏幕
        mWeb.getSettings().setLoadWithOverviewMode(true);
        // Downloads are passed as an ACTION_VIEW intent to whatever app handles the URL; if no app
        // does, the exception is only logged and nothing happens.
        mWeb.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        mWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                // Nothing sets the bar visible again, so after the first full load later
                // navigations show no progress.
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
                finish();
            }
        });

        // Only goKefu has behaviour; the other bridge callbacks do nothing.
        javaScriptinterface.setShowPop(new JavaScriptinterface.ShowPop() {
            @Override
            public void show(int levelid) {
            }

            @Override
            public void copy(String copy) {

            }

            @Override
            public void hbShare() {

            }

            @Override
            public void hbInvite() {

            }


            @Override
            public void goKefu() {
                if (RuntimeHelper.getInstance().isLogin()) {
                    // An absent key reads as 0, which sends a logged-in user to FeedbackActivity2;
                    // only a stored 1 opens the V5 chat.
                    int isOpen = getPreferenceHelper().getInt("is_open_roboot", 0);
                    if (isOpen == 1) {
                        try {
                            // Configuration has to be in place before the chat screen opens. If
                            // the package lookup in initV5Chat fails, both steps are skipped and
                            // the user stays on this page.
                            initV5Chat();
                            startChatActivity();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        startActivity(FeedbackActivity2.class, 1);
                    }
                } else {
                    startActivity(LoginActivity.class);
                }

            }
        });

    }

    //云服客服
    private void initV5Chat() throws PackageManager.NameNotFoundException {
        V5ClientConfig config = V5ClientConfig.getInstance(this.activity);
        // These two are static settings on the class, so they apply to every later V5
        // configuration use, not just this instance; the timeout is 20 seconds in milliseconds.
        V5ClientConfig.USE_HTTPS = true; // 是否使用Https协议
        V5ClientConfig.SOCKET_TIMEOUT = 20 * 1000; // SOCKET CONNECT TIMEOUT
        config.setHeartBeatEnable(true);
        // The heartbeat interval is 30 seconds, in milliseconds.
        config.setHeartBeatTime(30 * 1000);
        config.setShowLog(true);
        config.setLogLevel(4);
        // Without a stored uid this is -1, so both the nickname and the OpenId become "-1".
        int uid = getPreferenceHelper().getInt("uid", -1);
        String device_model = android.os.Build.MODEL; // 设备型号
        String version_release = android.os.Build.VERSION.RELEASE; // 设备的系统版本
        // Despite the variable name, this holds versionName, not versionCode; the app's own
        // package is looked up, and that lookup is what can throw NameNotFoundException.
        String versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName; // 总版本
        config.setNickname(uid + "");
        // 用户性别 1男0女
        config.setGender(1);

        if (isNotEmpty(urlHeadPic)) {
            config.setAvatar(urlHeadPic);
        } else {
            // Fallback avatar used when no head picture was passed in.
            config.setAvatar("http://debugimg-10013434.image.myqcloud.com/fe1382d100019cfb572b1934af3d2c04/thumbnail");
        }
        // 用户VIP1/0
        config.setVip(0);
        // 用户OpenId
        config.setOpenId(uid + "");
        //自定义用户信息
        JSONObject customContent = new JSONObject();
        // Even if a put fails, the partly filled object is still passed to setUserInfo below.
        try {
            customContent.put("uid", uid + "");
            customContent.put("当前用户版本", versionCode);
            customContent.put("设备的系统版本", version_release);
            customContent.put("设备型号", device_model);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        config.setUserInfo(customContent);
    }

    /**
     * 传参启动客服会话界面
     */
    private void startChatActivity() {
        Bundle bundle = new Bundle();
        // Ten messages are loaded both when the chat opens and on each refresh.
        bundle.putInt("numOfMessagesOnRefresh", 10);
        bundle.putInt("numOfMessagesOnOpen", 10);
        bundle.putBoolean("enableVoice", true);//是否启用录音功能
        bundle.putBoolean("showAvatar", true);//是否显示头像
        // The mode is passed as the enum's ordinal, because the bundle holds an int.
        bundle.putInt("clientOpenMode", V5ClientAgent.ClientOpenMode.clientOpenModeDefault.ordinal());//默认打开模式
        V5ClientAgent.getInstance().startV5ChatActivityWithBundle(this.activity.getApplicationContext(), bundle);
        // Registers this activity so onChatActivityServingStatusChange below can retitle the chat
        // screen.
        V5ClientAgent.getInstance().setChatActivityListener(this);
        V5ClientAgent.getInstance().setUserWillSendMessageListener(new UserWillSendMessageListener() {

            @Override
            public V5Message onUserWillSendMessage(V5Message msg) {
                // Returns the message unchanged, so users' messages go out as typed.
                return msg;
            }
        });
        V5ClientAgent.getInstance().setURLClickListener(new OnURLClickListener() {
            @Override
            public boolean onURLClick(Context context, V5ClientAgent.ClientLinkType type, String link) {
                // The switch has only a default branch, so every link type falls through to
                // returning false.
                switch (type) {
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onChatActivityCreate(ClientChatActivity clientChatActivity) {

    }

    @Override
    public void onChatActivityStart(ClientChatActivity clientChatActivity) {

    }

    @Override
    public void onChatActivityStop(ClientChatActivity clientChatActivity) {

    }

    @Override
    public void onChatActivityDestroy(ClientChatActivity clientChatActivity) {

    }

    @Override
    public void onChatActivityConnect(ClientChatActivity clientChatActivity) {

    }

    @Override
    public void onChatActivityReceiveMessage(ClientChatActivity clientChatActivity, V5Message v5Message) {

    }

    @Override
    public void onChatActivityServingStatusChange(ClientChatActivity activity, V5ClientAgent.ClientServingStatus v5ClientServingStatus) {
        // Robot and queue share the robot title, a human worker is named using the worker name
        // from the shared config, trusteeship gets its own title, and any other status leaves the
        // title unchanged.
        switch (v5ClientServingStatus) {
            case clientServingStatusRobot:
            case clientServingStatusQueue:
                activity.setChatTitle("机器人服务中");
                break;
            case clientServingStatusWorker:
                activity.setChatTitle(V5ClientConfig.getInstance(activity.getApplicationContext()).getWorkerName() + "为您服务");
                break;
            case clientServingStatusInTrust:
                activity.setChatTitle("机器人托管中");
                break;
            default:
                break;
        }
    }

    @Override
    public Class<?> getClazz() {
        // Hands BaseActivity this concrete class.
        return UserNewGuideActivity.class;
    }
}
