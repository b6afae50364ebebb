/*
 * Runs the task-center screen. initData records today's date, starts the ad-quota check and posts
 * the task-center request. Its callback fills in the coin labels, the four check-in milestones
 * with their progress bars, and the task list. Tapping the check-in row posts a sign request; on
 * success it shows a result popup, reloads the task center and advances the local streak bars.
 * showCountAdv limits interstitial ads to a server-given number per day, and isShowAdv picks the
 * ad platform from a server switch. The fields one..four and series are written by the load
 * callback and read by the sign callback, so a sign before the first load compares the streak
 * against zero milestones.
 */
package com.jalnero.fengyun.vm.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.common.netstate.NetWorkUtil;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.entity.PopPoint;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.index.IndexIsShowAdvResp;
import com.jalnero.fengyun.http.entity.user.UserDataEmptyResp;
import com.jalnero.fengyun.http.entity.user.UserTaskCenterResp;
import com.jalnero.fengyun.http.entity.user_new.UserAdvShowCountResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.PopPointResultUtil;
import com.jalnero.fengyun.vm.adapter.user.TaskCenterListAdapter;
import com.jalnero.fengyun.widget.ScrollListView;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/*
 * 任务中心
 */
public class TaskCenterActivity extends BaseActivity {

    //=================控件
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private LinearLayout llSign;
    private ScrollView scrollView;
    private ImageView ivShai;
    private TextView tvOne;
    private TextView tvTwo;
    private TextView tvThree;
    private TextView tvFour;
    private ProgressBar pbOne;
    private ProgressBar pbTwo;
    private ProgressBar pbThree;
    private TextView tvAddOne;
    private TextView tvAddTwo;
    private TextView tvAddThree;
    private TextView tvAddFour;
    private TextView tvSign;
    private TextView tvSeries;
    private TextView tvSignDay;
    private TextView tvTodayMoney;
    private TextView tvMoney;
    private ScrollListView slvTask;
    /**
     * Its only use is to delay the ad-readiness check in isShowAdv by 1000 ms.
     */
    private Handler handler = new Handler();
    /**
     * Created in initBoot. httpMyTaskCenter shows it before posting, so initBoot must run before
     * any task-center request.
     */
    private HttpLoadingDialog httpLoadingDialog;


    /**
     * Day thresholds of the four check-in milestones, copied from sign list entries 0..3 on every
     * load. The range checks below assume they ascend, so that each streak value lands in at most
     * one branch.
     */
    private int one;
    private int two;
    private int three;
    private int four;
    /**
     * Parsed from the server's string and set to 0 when that string is empty. The sign handler
     * increments it locally, and both branch chains reset it to 1 once it passes four.
     */
    private int series;//连续签到天数

    /**
     * Both date strings come from the same instant in the same yyyy-MM-dd format. Plain string
     * equality therefore means the same calendar day in the device's default time zone.
     * currentData is compared with the stored "user_adv" date for the ad quota.
     */
    private String currentData;//本地当前日期
    /**
     * Compared with the server's last_time to decide whether today's check-in is already done.
     */
    private String currentDataSign;//本地当前日期
    /**
     * Today's check-in reward, shown as "+N金币" next to the streak.
     */
    private int baseScore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id goes to the base class's two-argument overload instead of being set here.
        super.onCreate(savedInstanceState, R.layout.activity_taskcenter);
    }

    @Override
    public void initBoot() {
        httpLoadingDialog = new HttpLoadingDialog(activity);

        api = WXAPIFactory.createWXAPI(this, APP_ID);


    }

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;


    @Override
    public void initViews() {
        scrollView = findView(R.id.scroll_view);
        llSign = findView(R.id.ll_sign);
        llSign = findView(R.id.ll_sign);
        tvSign = findView(R.id.tv_sign);
        tvSeries = findView(R.id.tv_series);
        tvSignDay = findView(R.id.tv_sign_day);
        tvMoney = findView(R.id.tv_money);

        ivShai = findView(R.id.iv_shai);
        rlBack = findView(R.id.rl_back);
        tvTitle = findView(R.id.tv_title);
        tvOne = findView(R.id.tv_one);
        tvTwo = findView(R.id.tv_two);
        tvThree = findView(R.id.tv_three);
        tvFour = findView(R.id.tv_four);

        pbOne = findView(R.id.pb_one);
        pbTwo = findView(R.id.pb_two);
        pbThree = findView(R.id.pb_three);

        tvAddOne = findView(R.id.tv_add_one);
        tvAddTwo = findView(R.id.tv_add_two);
        tvAddThree = findView(R.id.tv_add_three);
        tvAddFour = findView(R.id.tv_add_four);

        tvTodayMoney = findView(R.id.tv_today_money);
        slvTask = findView(R.id.slv_task);
    }

    @Override
    public void initData(Intent intent) {
        showCountAdv();
        long curTime = System.currentTimeMillis();
        // yyyy-MM-dd gives a zero-padded year-month-day string, and the server's last_time is
        // compared against it character for character.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(curTime);
        currentData = dateFormat.format(curDate);
        currentDataSign = dateFormat.format(curDate);

        tvTitle.setText("任务中心");
        httpMyTaskCenter();
    }

    /**
     * Reads uid (-1 when absent) and token (empty when absent) from preferences and posts them to
     * MYTASKCENTER. Without a network it only shows the error and sends nothing. It runs on start
     * and again after every successful check-in to redraw the screen from server data.
     */
    private void httpMyTaskCenter() {
        int uid = getPreferenceHelper().getInt("uid", -1);
        String token = getPreferenceHelper().getString("token", "");

        if (noNetWork() == true) {
            showNetWorkError();
        } else {
            Map<String, String> paramMap = new HashMap<>();
            // trim() applies to the empty literal, not to the sum, so this is just uid as a
            // string; a missing uid is sent as "-1".
            paramMap.put("uid", uid + "".trim());
            paramMap.put("token", token);
            httpLoadingDialog.visible();
            HttpManager.postAsyn(HttpConstant.MYTASKCENTER, new HttpManager.ResultCallback<UserTaskCenterResp>() {
                @Override
                public void onError(Request request, Exception e) {
                    // The error path dismisses the dialog only if it is showing. The response path
                    // below dismisses it whatever the status.
                    if (httpLoadingDialog.isShowing()) {
                        httpLoadingDialog.dismiss();
                    }
                }

                @Override
                public void onResponse(UserTaskCenterResp response) {
                    if (response != null && response.getStatus() == 200) {
                        // A last_time equal to today's string means the user has already checked
                        // in. The row is greyed and disabled so the click listener cannot fire.
                        if (response.getData().getLast_time().equals(currentDataSign)) {
                            tvSign.setText("已签到");
                            tvSign.setTextColor(ContextCompat.getColor(activity, R.color.color_666666));
                            llSign.setEnabled(false);
                        } else {
                            tvSign.setText("签到");
                        }

                        tvMoney.setText(response.getData().getScore());
                        tvSeries.setText("连续" + response.getData().getSeries() + "天");
                        baseScore=response.getData().getBaseScore();
                        tvSignDay.setText("+"+ baseScore+"金币");
                        // The sign list must hold at least four entries. get(3) throws
                        // IndexOutOfBoundsException on a shorter list. Entries 0..3 feed the four
                        // milestone columns in order.
                        one = response.getData().getSign().get(0).getDay();
                        two = response.getData().getSign().get(1).getDay();
                        three = response.getData().getSign().get(2).getDay();
                        four = response.getData().getSign().get(3).getDay();
                        tvOne.setText(one + "天");
                        tvTwo.setText(two + "天");
                        tvThree.setText(three + "天");
                        tvFour.setText(four + "天");
                        tvAddOne.setText("+" + response.getData().getSign().get(0).getGold() + "金币");
                        tvAddTwo.setText("+" + response.getData().getSign().get(1).getGold() + "金币");
                        tvAddThree.setText("+" + response.getData().getSign().get(2).getGold() + "金币");
                        tvAddFour.setText("+" + response.getData().getSign().get(3).getGold() + "金币");

                        // A non-numeric series string makes parseInt throw NumberFormatException
                        // inside this callback.
                        String day = response.getData().getSeries();
                        if (isNotEmpty(day)) {
                            series = Integer.parseInt(day);
                        } else {
                            series = 0;
                        }

                        // Each branch fills every bar before the current range and partly fills
                        // the current one. Example with milestones 1, 3, 7, 15: a streak of 2
                        // takes the first branch, so pbOne has max 3-1+1=3 and progress 2. A
                        // streak of 5 takes the second branch: pbOne is full at 3, and pbTwo has
                        // max 7-3=4 and progress 5-3=2. A streak of 0 matches no branch and leaves
                        // the bars untouched.
                        if (series > 0 && series < two) {
                            tvOne.setTextColor(getResources().getColor(R.color.color_45c717));
                            tvOne.setBackgroundResource(R.mipmap.user_task_sign_bg);
                            pbOne.setMax(two - one + 1);
                            pbOne.setProgress(series);
                        } else if (series >= two && series < three) {
                            tvOne.setTextColor(getResources().getColor(R.color.color_45c717));
                            tvOne.setBackgroundResource(R.mipmap.user_task_sign_bg);
                            pbOne.setMax(two - one + 1);
                            pbOne.setProgress(two - one + 1);

                            tvTwo.setTextColor(getResources().getColor(R.color.color_45c717));
                            tvTwo.setBackgroundResource(R.mipmap.user_task_sign_bg);
                            pbTwo.setMax(three - two);
                            Log.i("qqq", "ss::" + (three - two));
                            pbTwo.setProgress(series - two);
                            Log.i("qqq", "dd::" + (series - one));
                        } else if (series >= three && series < four) {
                            tvOne.setTextColor(getResources().getColor(R.color.color_45c717));
                            tvOne.setBackgroundResource(R.mipmap.user_task_sign_bg);
                            pbOne.setMax(two - one + 1);
                            pbOne.setProgress(two - one + 1);

                            tvTwo.setTextColor(getResources().getColor(R.color.color_45c717));
                            tvTwo.setBackgroundResource(R.mipmap.user_task_sign_bg);
                            pbTwo.setMax(three - two);
                            pbTwo.setProgress(series - two);

                            tvThree.setTextColor(getResources().getColor(R.color.color_45c717));
                            tvThree.setBackgroundResource(R.mipmap.user_task_sign_bg);
                            pbThree.setMax(four - three);
                            pbThree.setProgress(series - three);
                        } else if (series == four) {
                            tvOne.setTextColor(getResources().getColor(R.color.color_45c717));
                            tvOne.setBackgroundResource(R.mipmap.user_task_sign_bg);
                            pbOne.setMax(two - one + 1);
                            pbOne.setProgress(two - one + 1);

                            tvTwo.setTextColor(getResources().getColor(R.color.color_45c717));
                            tvTwo.setBackgroundResource(R.mipmap.user_task_sign_bg);
                            pbTwo.setMax(three - two);
                            pbTwo.setProgress(series - two);

                            tvThree.setTextColor(getResources().getColor(R.color.color_45c717));
                            tvThree.setBackgroundResource(R.mipmap.user_task_sign_bg);
                            pbThree.setMax(four - three);
                            pbThree.setProgress(series - three);

                            tvFour.setTextColor(getResources().getColor(R.color.color_45c717));
                            tvFour.setBackgroundResource(R.mipmap.user_task_sign_bg);
                        } else if (series > four) {
                            series = 1;
                            pbOne.setProgress(1);

                            pbTwo.setProgress(0);
                            pbThree.setProgress(0);

                            tvTwo.setTextColor(getResources().getColor(R.color.color_45c717));
                            tvTwo.setBackgroundResource(R.mipmap.user_task_unsign_bg);

                            tvThree.setTextColor(getResources().getColor(R.color.color_45c717));
                            tvThree.setBackgroundResource(R.mipmap.user_task_unsign_bg);

                            tvFour.setTextColor(getResources().getColor(R.color.color_45c717));
                            tvFour.setBackgroundResource(R.mipmap.user_task_unsign_bg);

                        }

                        // The adapter receives the task list together with the invite link from
                        // the same response.
                        TaskCenterListAdapter taskListAdapter = new TaskCenterListAdapter(activity, response.getData().getTask_list(),response.getData().getInviteLink());
                        slvTask.setAdapter(taskListAdapter);
                        slvTask.setFocusable(false);
                        scrollView.smoothScrollBy(0, 0);
                    }
                    httpLoadingDialog.dismiss();
                }
            }, paramMap);

        }
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The row is disabled before the request, so repeated taps cannot send duplicate sign
        // requests while one is pending. A network error or a non-200 status re-enables it; a
        // success leaves it disabled.
        llSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llSign.setEnabled(false);
                int uid = getPreferenceHelper().getInt("uid", -1);
                String token = getPreferenceHelper().getString("token", "");
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("uid", uid + "".trim());
                paramMap.put("token", token);
                paramMap.put("type", "2");
                HttpManager.postAsyn(HttpConstant.SIGN, new HttpManager.ResultCallback<UserDataEmptyResp>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        llSign.setEnabled(true);
                    }

                    @Override
                    public void onResponse(UserDataEmptyResp response) {
                        // A null response returns without re-enabling the row.
                        if (response != null) {
                            if (response.getStatus() == 200) {
                                tvSign.setText("已签到");
                                llSign.setEnabled(false);

                                // The popup is built from the server's messages and share fields.
                                // The share image is set only when non-empty, so otherwise
                                // PopPoint keeps its own default. The PopPointResultUtil instance
                                // is not stored; the constructor receives everything it uses.
                                PopPoint popPoint = new PopPoint();
                                popPoint.setTitle("签到成功");
                                popPoint.setContent(response.getData().getMess1());
                                popPoint.setPoint(response.getData().getMess2());
                                popPoint.setGo("马上分享");
                                popPoint.setImgID(R.mipmap.sign_success);
                                popPoint.setShareTitle(response.getData().getShare_mes());
                                popPoint.setShareUrl(response.getData().getShare_url());
                                popPoint.setShare_dt(response.getData().getShare_dt());
                                if (isNotEmpty(response.getData().getShare_img())) {
                                    popPoint.setShare_img(response.getData().getShare_img());
                                }
                                popPoint.setItem(response.getData().getItem());
                                new PopPointResultUtil(activity, TaskCenterActivity.class, tvSign, popPoint);

                                // The reload is asynchronous, so the local increment and bar
                                // update below run first and give immediate feedback. The reload's
                                // callback later redraws everything from the server's streak.
                                // Example with milestones 1, 3, 7, 15: a streak of 2 becomes 3 and
                                // takes the second branch, leaving pbOne full and pbTwo at 0 of 4.
                                // This chain changes backgrounds only, not the label text colours.
                                httpMyTaskCenter();
                                series++;
                                if (series > 0 && series < two) {
                                    tvOne.setBackgroundResource(R.mipmap.user_task_sign_bg);
                                    pbOne.setMax(two - one + 1);
                                    pbOne.setProgress(series);
                                } else if (series >= two && series < three) {
                                    tvOne.setBackgroundResource(R.mipmap.user_task_sign_bg);
                                    pbOne.setMax(two - one + 1);
                                    pbOne.setProgress(two - one + 1);

                                    tvTwo.setBackgroundResource(R.mipmap.user_task_sign_bg);
                                    pbTwo.setMax(three - two);
                                    pbTwo.setProgress(series - two);
                                } else if (series >= three && series < four) {
                                    tvOne.setBackgroundResource(R.mipmap.user_task_sign_bg);
                                    pbOne.setMax(two - one + 1);
                                    pbOne.setProgress(two - one + 1);

                                    tvTwo.setBackgroundResource(R.mipmap.user_task_sign_bg);
                                    pbTwo.setMax(three - two);
                                    pbTwo.setProgress(series - two);

                                    tvThree.setBackgroundResource(R.mipmap.user_task_sign_bg);
                                    pbThree.setMax(four - three);
                                    pbThree.setProgress(series - three);
                                } else if (series == four) {
                                    tvOne.setBackgroundResource(R.mipmap.user_task_sign_bg);
                                    pbOne.setMax(two - one + 1);
                                    pbOne.setProgress(two - one + 1);

                                    tvTwo.setBackgroundResource(R.mipmap.user_task_sign_bg);
                                    pbTwo.setMax(three - two);
                                    pbTwo.setProgress(series - two);

                                    tvThree.setBackgroundResource(R.mipmap.user_task_sign_bg);
                                    pbThree.setMax(four - three);
                                    pbThree.setProgress(series - three);

                                    tvFour.setBackgroundResource(R.mipmap.user_task_sign_bg);
                                } else if (series > four) {
                                    series = 1;
                                    pbOne.setProgress(1);

                                    pbTwo.setProgress(0);
                                    pbThree.setProgress(0);

                                    tvTwo.setBackgroundResource(R.mipmap.user_task_unsign_bg);

                                    tvThree.setBackgroundResource(R.mipmap.user_task_unsign_bg);

                                    tvFour.setBackgroundResource(R.mipmap.user_task_unsign_bg);
                                }
                            } else {
                                llSign.setEnabled(true);
                                showToast(response.getMessage());
                            }
                        }
                    }
                }, paramMap);

            }
        });

        ivShai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(UserShareMyMoneyActivity.class);
            }
        });
    }

//==============================广点通插页=========================================================================

    private InterstitialAD iad;

    /**
     * Creates the interstitial once and then reuses it. showAD goes through this getter first, so
     * iad is non-null for the direct iad calls in that method.
     */
    private InterstitialAD getIAD() {
        if (iad == null) {
            iad = new InterstitialAD(this, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID");
        }
        return iad;
    }

    /*
   插页
   */
    private void showAD() {
        // Each call replaces the listener. The ad is shown as soon as it arrives, and a failure
        // only logs the returned code.
        getIAD().setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onNoAD(int arg0) {
                Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + arg0);
            }

            @Override
            public void onADReceive() {
                Log.i("AD_DEMO", "onADReceive");
                iad.show();
            }
        });
        iad.loadAD();
    }



//=================================百度插屏广告=================================

    private InterstitialAd interAd;


    /**
     * 插屏
     */
    public void showSSpAdv() {
        // Each call builds a new InterstitialAd and overwrites interAd. The method only loads the
        // ad, and showing it is left to isShowAdv. After a dismissal the next ad is preloaded so
        // that a later check finds one ready.
        String adPlaceId = "YOUR_BAIDU_AD_PLACE_ID";
        interAd = new InterstitialAd(this, adPlaceId);

        interAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                Log.i("InterstitialAd", "onAdReady");
            }

            @Override
            public void onAdPresent() {
                Log.i("InterstitialAd", "onAdPresent");
            }

            @Override
            public void onAdFailed(String arg0) {
                Log.i("InterstitialAd", "onAdFailed");
            }

            @Override
            public void onAdDismissed() {
                Log.i("InterstitialAd", "onAdDismissed");
                interAd.loadAd();
            }

            @Override
            public void onAdClick(InterstitialAd arg0) {
                Log.i("InterstitialAd", "onAdClick");
            }
        });
        interAd.loadAd();
    }


    /**
     * 按服务器配置选择插屏广告平台并展示
     */
    public void isShowAdv() {
        // Runs only while a network is connected, and request errors are ignored. The server value
        // getFive() picks the platform: 1 loads and shows the qq.e interstitial; 2 waits 1000 ms,
        // then shows the mobads ad if it is ready and otherwise starts another load without
        // showing. Any other value does nothing.
        if (NetWorkUtil.isNetworkConnected(activity) == true) {
            HttpManager.getAsyn(HttpConstant.ARC_AD_PLACE, new HttpManager.ResultCallback<IndexIsShowAdvResp>() {
                @Override
                public void onError(Request request, Exception e) {
                }

                @Override
                public void onResponse(IndexIsShowAdvResp response) {
                    if (response != null && response.getStatus() == 200) {
                        switch (response.getData().getFive()) {
                            case 1: //广点通
                                showAD();
                                break;

                            case 2: //百度

                                // interAd must already exist when the runnable runs. showCountAdv
                                // calls showSSpAdv right before isShowAdv on each path, which
                                // assigns it first. The delay gives that preload time to finish.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (interAd.isAdReady()) {

                                            interAd.showAd(activity);
                                        } else {
                                            interAd.loadAd();
                                        }
                                    }
                                }, 1000);
                                break;
                        }

                    }
                }
            });
        }

    }





    //按服务器下发的次数展示广告
    public void showCountAdv() {
        // Limits interstitials to getShownum() per day using two preferences. "adv_count" counts
        // the shows in the current cycle, and "user_adv" holds the date on which the quota was
        // last reached. Errors are ignored, so a failed request shows no ads.
        HttpManager.getAsyn(HttpConstant.AD_SHOW, new HttpManager.ResultCallback<UserAdvShowCountResp>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(UserAdvShowCountResp response) {
                if (response != null && response.getStatus() == 200) {
                    int cadvCount=  getPreferenceHelper().getInt("adv_count",0);
                    String userAdv=getPreferenceHelper().getString("user_adv","");
                    if(isNotEmpty(userAdv)) {
                        // Example with shownum 2: the user_adv date is from an earlier day and the
                        // count is 0, so this block shows ads and stores 1. The next check stores
                        // 2, which equals the quota, so today's date is saved and the count reset.
                        // Every later check on the same day then fails the date test and only
                        // logs.
                        if (cadvCount<response.getData().getShownum()&&!currentData.equals(userAdv)) {
                            showSSpAdv();
                            isShowAdv();
                            cadvCount++;
                            getPreferenceHelper().putInt("adv_count",cadvCount);
                            // Reaching the quota records today and resets the counter to 0. The
                            // date test then blocks more ads until the date changes.
                            if(cadvCount==response.getData().getShownum()){
                                getPreferenceHelper().putString("user_adv",currentData);
                                getPreferenceHelper().putInt("adv_count",0);
                            }
                        }else {
                            Log.i("qqq","广告显示次数已达标。。。。。。");
                        }
                    }else{
                        // With no stored date, ads are shown and the counter starts counting
                        // toward the quota. Example with shownum 2 and a count of 0: the count
                        // becomes 1 and is stored. On the next call it becomes 2, equal to the
                        // quota, so today's date is saved and the counter reset. With shownum 0
                        // this path stores 1, and later checks fail the 1 < 0 test.
                        showSSpAdv();
                        isShowAdv();
                        Log.i("qqq","前面cadvCount:::"+cadvCount);
                        int count = cadvCount + 1;
                        Log.i("qqq","count:::"+count);
                        Log.i("qqq","cadvCount:::"+cadvCount);

                        if(count==response.getData().getShownum()){
                            getPreferenceHelper().getInt("adv_count",cadvCount);
                            getPreferenceHelper().putString("user_adv",currentData);
                            getPreferenceHelper().putInt("adv_count",0);
                        }else{
                            getPreferenceHelper().putInt("adv_count",count);
                            Log.i("qqq","本地日期为null 广告显示次数已达标.......");
                        }

                    }
                }
            }
        });
    }


    @Override
    public Class<?> getClazz() {
        return TaskCenterActivity.class;
    }
}
