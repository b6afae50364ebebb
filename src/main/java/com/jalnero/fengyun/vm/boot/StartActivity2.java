/*
 * Shows the launch screen and then hands off to MainActivity. initData sends a first run to
 * WelcomeActivity. On later runs it fetches a remote config and stores its values in preferences
 * and RuntimeHelper. Its kp_ad value picks one of four splash modes: a Tencent ad, a Baidu ad, a
 * cached own image or a promo image. Each mode ends with MainActivity receiving
 * "baidu_content_name". Ad callbacks go through two-step gates (canJump, canJumpImmediately) that
 * onPause resets and onResume re-arms, so the hand-off waits until the activity is back in the
 * foreground.
 */
package com.jalnero.fengyun.vm.boot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.boot.StartResp;
import com.jalnero.fengyun.http.entity.index.IndexIsShowAdvResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.ACache;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.vm.user.taskcentre.AdvDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.squareup.okhttp.Request;

public class StartActivity2 extends BaseActivity implements SplashADListener {

    // 跳过按钮文字
    private static final String SKIP_TEXT = "点击跳过 %d";

    private ImageView ivStart;
    private ImageView ivJump;
    private ProgressBar progressBar;
    private RelativeLayout rlSspAdv;

    private ACache aCache;
    private Bitmap bitmap;
    private Handler handler;

    /**
     * Gate for the Tencent ad path: next() navigates only when this is already true, otherwise it
     * just sets it, and onResume completes the pending jump.
     */
    public boolean canJump = false;

    /**
     * Passed to MainActivity as "baidu_content_name"; stays null until a successful config
     * response sets it, so early exits pass null.
     */
    private String baiduContentName;

    /**
     * 开屏广告
     */
    private SplashAD splashAD;
    private ViewGroup container;


    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Same two-step gate as canJump, but used by the Baidu splash listener through
     * jumpWhenCanClick.
     */
    public boolean canJumpImmediately = false;
    private boolean isUrlLoad;
    private boolean isOutTwoTime;
    /**
     * Delayed hand-off to MainActivity for the own image and promo image (kp_ad 3 and 4).
     */
    private Runnable myRunnable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_start2);
    }


    @Override
    public void initBoot() {
        // The disk cache stores the downloaded start image under "startImage" in the kp_ad 3
        // branch.
        aCache = ACache.get(activity);
    }


    @Override
    public void initViews() {
        ivStart = (ImageView) findView(R.id.iv_start);
        container = (ViewGroup) findView(R.id.rl_tencent_adv);
        rlSspAdv = (RelativeLayout) findView(R.id.rl_ssp_adv);
        ivJump = (ImageView) findView(R.id.iv_jump);
        progressBar = (ProgressBar) findView(R.id.progress_bar);
    }


    @Override
    public void initData(Intent intent) {

        // Start with only the plain start image visible; the config response later shows the
        // container that the chosen ad mode needs.
        ivStart.setVisibility(View.VISIBLE);
        container.setVisibility(View.GONE);
        rlSspAdv.setVisibility(View.GONE);

        // The flag is set before leaving for WelcomeActivity, so only the very first launch sees
        // the guide; the Handler is created only on the other path, which is why onPause and
        // onDestroy check it for null.
        if (getPreferenceHelper().getBoolean("first_use", false)) {
            // 表示用户不是第一次使用
            handler = new Handler();
            httpStartImage();
        } else {
            // 表示第一次使用，跳到欢迎界面
            getPreferenceHelper().putBoolean("first_use", true);
            startActivity(WelcomeActivity.class);
            finish();
        }

    }

    /**
     * 点击进入首页
     */
    private void jumpWhenCanClick() {
        Log.d("test", "this.hasWindowFocus():" + this.hasWindowFocus());
        // First call only arms the gate; the jump happens on a second call, which comes either
        // from another dismissal or from onResume when the ad was dismissed while the activity was
        // paused.
        if (canJumpImmediately) {
            startActivity(new Intent(activity, MainActivity.class));
            finish();
        } else {
            canJumpImmediately = true;
        }
    }

    /**
     * 广告加载失败时直接跳转
     */
    private void jump() {
        // Unlike jumpWhenCanClick this leaves at once and passes no bundle; the Baidu failure
        // callback uses it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    @Override
    public void initEvents() {

        // This view is also given to the Tencent SDK as its skip control in kp_ad mode 1; tapping
        // it hides itself and shows the progress bar before leaving.
        ivJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivJump.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putString("baidu_content_name", baiduContentName);
                startActivity(MainActivity.class, bundle);
                finish();
            }
        });

    }

    /**
     * 获取开机界面广告地址
     */
    public void httpStartImage() {


        // 如果有网络，则获取最新数据
        if (hasNetWork()) {
            // 访问接口地址
            HttpManager.getAsyn("https://api.service.example/index/index.php?c=index&m=other&a=web_data",
                    new HttpManager.ResultCallback<StartResp>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A failed request still leaves the splash so the user is not stuck;
                    // baiduContentName is still null at this point.
                    Bundle bundle = new Bundle();
                    bundle.putString("baidu_content_name", baiduContentName);
                    startActivity(MainActivity.class, bundle);
                    finish();

                }

                @Override
                public void onResponse(final StartResp response) {
                    // A null body or any status other than 200 goes straight to MainActivity.
                    if (response != null && response.getStatus() == 200) {
                        // Values later screens read: RuntimeHelper holds the app key and base URL,
                        // and the preferences keep sharing and feature switches plus the chosen
                        // kp_ad.
                        RuntimeHelper.getInstance().setAppkey(response.getData().getAppkey());

                        RuntimeHelper.getInstance().setUrl(response.getData().getWeb_url());
                        getPreferenceHelper().putString("share_url", response.getData().getShare_url());
                        getPreferenceHelper().putInt("is_open_roboot", response.getData().getIsOpenRobot());
                        getPreferenceHelper().putString("share_mess", response.getData().getShareMess());
                        getPreferenceHelper().putInt("is_qq_share", response.getData().getIsShareQQ());
                        getPreferenceHelper().putInt("just_share_pyq", response.getData().getIsOnlyShareCircle());
                        getPreferenceHelper().putInt("kp_ad", response.getData().getKpAd());
                        getPreferenceHelper().putString("feeds_lm", response.getData().getFeedsLM());

                        baiduContentName = response.getData().getName();

                        isUrlLoad = true;

                        // Runs in parallel with the splash and only updates two preference flags;
                        // its result is not awaited.
                        httpLoadAdv();

                        if (isOutTwoTime) {
                            Bundle bundle = new Bundle();
                            bundle.putString("baidu_content_name", baiduContentName);
                            startActivity(MainActivity.class, bundle);
                            finish();
                        }

                        // kp_ad selects the splash: 1 Tencent, 2 Baidu SSP, 3 own image, 4 promo
                        // image. Any other value goes straight to MainActivity.
                        switch (response.getData().getKpAd()) {
                            // 表示开机界面为广点通广告
                            case 1:
                                // Tencent mode: the ad fills container, and this activity receives
                                // its callbacks, ending in next().
                                container.setVisibility(View.VISIBLE);
                                rlSspAdv.setVisibility(View.GONE);
                                ivStart.setVisibility(View.GONE);
                                fetchSplashAD(activity, container, ivJump, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", StartActivity2.this, 0);
                                break;
                            // 表示开机界面为ssp整合广告
                            case 2:
                                ivStart.setVisibility(View.GONE);
                                container.setVisibility(View.GONE);
                                rlSspAdv.setVisibility(View.VISIBLE);

                                // Dismissal goes through the jumpWhenCanClick gate so a dismissal
                                // while paused waits for onResume; failure leaves at once through
                                // jump().
                                SplashAdListener listener = new SplashAdListener() {
                                    @Override
                                    public void onAdDismissed() {
                                        Log.i("RSplashActivity", "onAdDismissed");
                                        jumpWhenCanClick();
                                    }

                                    @Override
                                    public void onAdFailed(String reason) {
                                        Log.i("RSplashActivity", "onAdFailed");
                                        jump();
                                    }

                                    @Override
                                    public void onAdPresent() {
                                        Log.i("RSplashActivity", "onAdPresent");
                                    }

                                    @Override
                                    public void onAdClick() {
                                        Log.i("RSplashActivity", "onAdClick");
                                    }
                                };

                                String adPlaceId = "YOUR_BAIDU_AD_PLACE_ID";
                                // The SplashAd instance is not kept; it renders into rlSspAdv and
                                // reports only through the listener.
                                new SplashAd(activity, rlSspAdv, listener, adPlaceId, true);
                                break;
                            // 表示开机界面为自己图片
                            case 3:
                                // Own-image mode. The image is downloaded again when nothing is
                                // cached or when the stored URL differs from the one in the config
                                // response.
                                String startURL = getPreferenceHelper().getString("start_url", "");
                                if (bitmap == null || !startURL.equals(response.getData().getImg())) {
                                    imageLoader.displayImage(response.getData().getImg(), ivStart);
                                    // A synchronous load cannot run on the UI thread, so the
                                    // worker thread loads the bitmap and writes it to the cache
                                    // while displayImage fills the view.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            bitmap = imageLoader.loadImageSync(response.getData().getImg());
                                            aCache.put("startImage", bitmap);
                                        }
                                    }).start();
                                    getPreferenceHelper().putString("start_url", "");
                                }

                                myRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("baidu_content_name", baiduContentName);
                                        startActivity(MainActivity.class, bundle);
                                        finish();
                                    }
                                };
                                // kp_time is in seconds, so a kp_time of 3 delays the hand-off by
                                // 3000 ms.
                                handler.postDelayed(myRunnable, response.getData().getKp_time() * 1000);
                                break;
                            // 表示开机界面为活动宣传图
                            case 4:
                                ivStart.setVisibility(View.VISIBLE);
                                container.setVisibility(View.GONE);
                                rlSspAdv.setVisibility(View.GONE);

                                // Promo mode: the image stays on screen for kp_time seconds, the
                                // same as mode 3.
                                imageLoader.displayImage(response.getData().getImg(), ivStart);

                                myRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("baidu_content_name", baiduContentName);
                                        startActivity(MainActivity.class, bundle);
                                        finish();
                                        handler.removeMessages(0);
                                    }
                                };
                                handler.postDelayed(myRunnable, response.getData().getKp_time() * 1000);

                                // Tapping the promo opens AdvDetailActivity with the promo name
                                // and link; this activity is not finished here.
                                ivStart.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        handler.removeMessages(0);
                                        Bundle bd = new Bundle();
                                        bd.putString("title", response.getData().getKp_name());
                                        bd.putString("link", response.getData().getKp_adUlr());
                                        startActivity(AdvDetailActivity.class, bd);
                                    }
                                });
                                break;
                            default:
                                // Any kp_ad outside 1 to 4 skips the splash.
                                Bundle bundle = new Bundle();
                                bundle.putString("baidu_content_name", baiduContentName);
                                startActivity(MainActivity.class, bundle);
                                finish();
                                break;
                        }
                    } else {
                        // A null response or a status other than 200 also skips the splash.
                        Bundle bundle = new Bundle();
                        bundle.putString("baidu_content_name", baiduContentName);
                        startActivity(MainActivity.class, bundle);
                        finish();
                    }
                }
            });

        } else if (bitmap != null) {
            // 如果没网络，则显示上一次的图片
            ivStart.setImageBitmap(bitmap);
            // Offline with a bitmap in memory: the bitmap is shown for a fixed 2000 ms before the
            // hand-off.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putString("baidu_content_name", baiduContentName);
                    startActivity(MainActivity.class, bundle);
                    finish();
                }
            }, 2000);
        } else {
            // Offline with no bitmap in memory: nothing can be shown, so the hand-off is
            // immediate.
            Bundle bundle = new Bundle();
            bundle.putString("baidu_content_name", baiduContentName);
            startActivity(MainActivity.class, bundle);
            finish();
        }
    }

    @Override
    public Class<?> getClazz() {
        return StartActivity2.class;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is null on the first-launch path, so it must be checked before use.
        if (handler != null) {
            handler.removeMessages(0);
        }

        // Recycling frees the bitmap's pixel memory; setting the field to null afterwards keeps
        // recycled pixels from being displayed later.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

        System.gc();
    }

    /**
     * 获取是否显示广告
     */
    public void httpLoadAdv() {
        // 如果有网络，则获取最新数据
        if (hasNetWork()) {

            // 访问接口地址
            HttpManager.getAsyn(HttpConstant.ARC_AD_PLACE, new HttpManager.ResultCallback<IndexIsShowAdvResp>() {
                @Override
                public void onError(Request request, Exception e) {


                }

                @Override
                public void onResponse(IndexIsShowAdvResp response) {
                    if (response != null && response.getStatus() == 200) {
                        // The two flags are stored only on status 200; errors are ignored and any
                        // earlier values stay.
                        getPreferenceHelper().putInt("index_is_show_ad_one", response.getData().getEight());
                        getPreferenceHelper().putInt("index_is_show_ad_two", response.getData().getNine());
                    }
                }
            });
        }
    }

    /**
     * 为弹出广告获取拉取并展示广告
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // fetchDelay 0 is passed straight to the SDK; results arrive in this activity's
        // SplashADListener methods.
        splashAD = new SplashAD(activity, adContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    /**
     * 广告展示出来
     */
    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    /**
     * canjump=true,代表广告接口链接完成之后，直接跳转
     */
    private void next() {
        // On the first call it only arms the gate; a dismissal while the activity is paused is
        // completed by onResume.
        if (canJump) {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
        } else {
            canJump = true;
        }
    }

    /**
     * canjump设置为false,注销handler
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeMessages(0);
        }

        // Disarming both gates makes any ad callback that fires while the activity is in the
        // background only arm the gate instead of navigating.
        canJump = false;
        canJumpImmediately = false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // If a callback armed the gate while the activity was paused, the jump happens now;
        // otherwise the gate is armed so the next callback leaves at once.
        if (canJump) {
            next();
        }
        canJump = true;

        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;

        // Restart a delayed hand-off that onPause removed.
        if (handler != null && myRunnable != null) {
            // Posted with no delay, so coming back after modes 3 or 4 hands off at once instead of
            // waiting kp_time again; before the config arrives myRunnable is null and nothing is
            // posted.
            handler.post(myRunnable);
        }
    }


    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Dismissal and a failed load both go through the same gate, so in either case the
        // activity leaves once it is in the foreground.
        next();
    }

    @Override
    public void onNoAD(int errorCode) {
        Log.i("AD_DEMO", "LoadSplashADFail,ecode=" + errorCode);
        next();
    }


    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked");
    }

    /**************** 以下是倒计时的回调（可选） ****************/

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
    }


    /**************** 开屏全屏广告设置结束 ****************/

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截返回事件和home事件
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the key, so back cannot close the splash before the
            // hand-off.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
