/*
 * Shows a user's task centre: a four-step sign-in streak track with day milestones, gold rewards
 * and progress bars, the user's gold total, and an interstitial ad shown at most once a day.
 * initViews binds the widgets; initData records today's date, may load the ad and starts the
 * task-centre request; initEvents wires the back, sign and gold-explanation taps. The task-centre
 * reply fills the milestone fields one to four and series. Both that reply and a successful sign
 * tap paint the track from those fields with the same branch ladder. The date in currentData is
 * shared with the ad listener, which stores it once an ad arrives.
 */
package com.jalnero.fengyun.vm.user_new;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user.UserBean;
import com.jalnero.fengyun.http.entity.user.UserTaskCenterResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.user.UserShareMyMoneyActivity;
import com.jalnero.fengyun.vm.user.taskcentre.TaskChildActivity;
import com.jalnero.fengyun.widget.CountTextView;
import com.jalnero.fengyun.widget.CustomExpandableListView;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.squareup.okhttp.Request;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class UserTaskCenterActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private CountTextView tvGold;
    private String mGold;
    private CustomExpandableListView myExpandableListView;
    private RelativeLayout rlIntegral;
    private HttpLoadingDialog httpLoadingDialog;
    private ScrollView scrollView;
    private TextView tvOne;
    private TextView tvTwo;
    private TextView tvThree;
    private TextView tvFour;
    private TextView tvSign;
    /**
     * Milestone day counts taken from the four sign entries in list order; every branch of the
     * track ladder assumes one < two < three < four.
     */
    private int one;
    private int two;
    private int three;
    private int four;
    /**
     * Streak length, parsed from the server's series field, raised locally after a sign, and
     * wrapped back to 1 once it passes four.
     */
    private int series;
    private ProgressBar pbOne;
    private ProgressBar pbTwo;
    private ProgressBar pbThree;
    private TextView tvAddOne;
    private TextView tvAddTwo;
    private TextView tvAddThree;
    private TextView tvAddFour;
    private InterstitialAD iad;
    /**
     * Today's date as a yyyy-MM-dd string, compared with the stored ad date and saved when an ad
     * is received.
     */
    private String currentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_user_task_center);
    }

    @Override
    public void initBoot() {
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        tvTitle = (TextView) findView(R.id.tv_title);
        scrollView = (ScrollView) findView(R.id.scroll_view);
        tvGold = (CountTextView) findView(R.id.tv_gold);
        myExpandableListView = (CustomExpandableListView) findView(R.id.my_expandableListView);
        rlIntegral = (RelativeLayout) findView(R.id.rl_integral);
        tvSign = (TextView) findView(R.id.tv_sign);
        tvOne = (TextView) findView(R.id.tv_one);
        tvTwo = (TextView) findView(R.id.tv_two);
        tvThree = (TextView) findView(R.id.tv_three);
        tvFour = (TextView) findView(R.id.tv_four);
        pbOne = (ProgressBar) findView(R.id.pb_one);
        pbTwo = (ProgressBar) findView(R.id.pb_two);
        pbThree = (ProgressBar) findView(R.id.pb_three);
        tvAddOne = (TextView) findView(R.id.tv_add_one);
        tvAddTwo = (TextView) findView(R.id.tv_add_two);
        tvAddThree = (TextView) findView(R.id.tv_add_three);
        tvAddFour = (TextView) findView(R.id.tv_add_four);
    }

    @Override
    public void initData(Intent intent) {
        // SimpleDateFormat uses the device's default time zone, so the once-a-day ad check rolls
        // over at local midnight.
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date date = new java.util.Date(currentTime);
        currentData = simpleDateFormat.format(date);

        // An empty stored value means no ad day has been recorded, so both that case and a
        // differing date load an ad; only an exact match with today skips it.
        String userAdv = getPreferenceHelper().getString("user_adv", "");
        // 每天只展示一次插屏广告
        if (isNotEmpty(userAdv)) {
            if (!currentData.equals(userAdv)) {
                showAD();
            } else {
                Log.i("qqq", "广告已经展示过.........");
            }
        } else {
            showAD();
        }

        // Needs initViews to have run first, since tvTitle and the track widgets are only bound
        // there.
        tvTitle.setText("任务中心");
        httpMyTaskCenter();
        scrollView.smoothScrollBy(0, 0);
    }

    /**
     * Posts uid and token to the task-centre endpoint and redraws the whole track and gold total
     * from the reply. A missing uid is sent as -1 and a missing token as an empty string. When
     * offline, only the network error is shown, no request is made and the loading dialog never
     * opens.
     */
    private void httpMyTaskCenter() {
        int uid = getPreferenceHelper().getInt("uid", -1);
        String token = getPreferenceHelper().getString("token", "");
        if (noNetWork()) {
            showNetWorkError();
        } else {
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("uid", uid + "".trim());
            paramMap.put("token", token);
            // Opened before the asynchronous post; both callbacks below close it.
            httpLoadingDialog.visible();
            HttpManager.postAsyn(HttpConstant.MYTASKCENTER, new HttpManager.ResultCallback<UserTaskCenterResp>() {
                @Override
                public void onError(Request request, Exception e) {
                    // On a request error only the dialog closes; the track and gold keep whatever
                    // they showed before.
                    if (httpLoadingDialog.isShowing()) {
                        httpLoadingDialog.dismiss();
                    }
                }

                @Override
                public void onResponse(UserTaskCenterResp response) {
                    if (response != null) {
                        if (response.getStatus() == 200) {
                            // Assumes the sign list holds at least four entries; a shorter list
                            // throws at get before anything is painted.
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
                            // The streak count is the server's on every load. The sign tap handler
                            // then raises it locally until the reload answers.
                            series = isNotEmpty(response.getData().getSeries()) ? Integer.parseInt(response.getData().getSeries()) : 0;
                            // Traced with, say, one=1, two=3, three=7, four=15 and series=5: the
                            // second branch runs, pbOne gets max 3-1+1=3 and is filled, pbTwo gets
                            // max 7-3=4 and progress 5-3=2. A series of 0 or below matches no
                            // branch, so nothing is painted.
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
                                Log.i("qqq", "ss::" + (three - two));
                                pbTwo.setProgress(series - two);
                                Log.i("qqq", "dd::" + (series - one));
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
                            Log.v("===httpMyTaskCenter===", "log==" + response.getMessage());
                            // The score field is the gold total; parseInt throws on non-numeric
                            // text, and the counter animates up to the parsed value.
                            mGold = response.getData().getScore();
                            tvGold.showNumberWithAnimation(Integer.parseInt(mGold));
                        }
                    }
                    // Runs for every reply, including null or non-200 ones, so the dialog never
                    // stays open after the server answers.
                    httpLoadingDialog.dismiss();
                }
            }, paramMap);
        }
    }

    @Override
    public void initEvents() {
        // Back simply closes this screen.
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The sign button has two roles chosen by its current text: any label other than the
        // show-off-to-friends text sends a sign request, and that label opens the share screen
        // instead.
        tvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getText(tvSign).equals("向好友炫耀")) {
                    // Same uid and token defaults as the task-centre request: -1 and an empty
                    // string when nothing is stored.
                    int uid = getPreferenceHelper().getInt("uid", -1);
                    String token = getPreferenceHelper().getString("token", "");
                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("uid", uid + "".trim());
                    paramMap.put("token", token);
                    HttpManager.postAsyn(HttpConstant.SIGN, new HttpManager.ResultCallback<UserBean>() {
                        // Sign errors are reported with a toast, and no loading dialog is
                        // shown for this request.
                        @Override
                        public void onError(Request request, Exception e) {
                            showToast("签到失败，请稍后重试");
                        }

                        @Override
                        public void onResponse(UserBean response) {
                            // A null reply does nothing; a non-200 reply only shows the server's
                            // message.
                            if (response != null) {
                                if (response.getStatus() == 200) {
                                    showToast(response.getMessage());
                                    // This reload is asynchronous, so the increment and redraw
                                    // below run first. When the reload's response arrives it
                                    // sets series from the server again.
                                    httpMyTaskCenter();
                                    // Repeats the load ladder on the raised value, so a sign that
                                    // crosses a milestone, e.g. series 2 to 3 with two=3, moves
                                    // into the second branch and fills pbOne.
                                    series = series + 1;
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
                                        // Same wrap as in the load path: the streak restarts at 1
                                        // and milestones two to four return to the unsigned
                                        // background.
                                        series = 1;
                                        pbOne.setProgress(1);
                                        pbTwo.setProgress(0);
                                        pbThree.setProgress(0);

                                        tvTwo.setBackgroundResource(R.mipmap.user_task_unsign_bg);
                                        tvThree.setBackgroundResource(R.mipmap.user_task_unsign_bg);
                                        tvFour.setBackgroundResource(R.mipmap.user_task_unsign_bg);
                                    }
                                } else {
                                    showToast(response.getMessage());
                                }
                            }
                        }
                    }, paramMap);
                } else {
                    // The share label leads to the share screen, and the button is left enabled so
                    // it can be tapped again on return.
                    startActivity(UserShareMyMoneyActivity.class);
                    tvSign.setEnabled(true);
                }
            }
        });

        rlIntegral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens TaskChildActivity with a title and a link passed as string extras in a
                // Bundle.
                Intent it = new Intent(UserTaskCenterActivity.this, TaskChildActivity.class);
                Bundle bd = new Bundle();
                bd.putString("title", "金币说明");
                bd.putString("link", "http://api.appserver.example/gold.html");
                it.putExtras(bd);
                startActivity(it);
            }
        });
    }

    /**
     * Creates the ad object on first use and reuses it afterwards, so repeated showAD calls share
     * one instance and each call replaces its listener.
     */
    private InterstitialAD getIAD() {
        if (this.iad == null) {
            this.iad = new InterstitialAD(this, "YOUR_APP_ID", "YOUR_PLACEMENT_ID");
        }
        return this.iad;
    }

    private void showAD() {
        // The listener is set before loading starts so that onADReceive and onNoAD can fire for
        // this load.
        getIAD().setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onNoAD(int errorCode) {
                // A failed load only logs the code; the stored ad date is left unchanged, so the
                // next opening on the same day tries again.
                Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + errorCode);
            }

            @Override
            public void onADReceive() {
                //成功获取广告
                getPreferenceHelper().putString("user_adv", currentData);
                // The day is stored before show is called, so a later opening today skips loading
                // even if this display does not appear.
                Log.i("AD_DEMO", "onADReceive");
                iad.show();
            }
        });
        // Uses the field directly because getIAD above has just filled it.
        iad.loadAD();
    }

    @Override
    public Class<?> getClazz() {
        return UserTaskCenterActivity.class;
    }
}
