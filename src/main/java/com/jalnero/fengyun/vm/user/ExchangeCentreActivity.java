/*
 * Runs a points exchange screen. On start it posts the stored uid and token to fetch the user's
 * score, a list of recent withdrawals and a prize list, then fills a vertical carousel and a prize
 * grid from them. The carousel moves itself forward through a Handler message loop, and onDestroy
 * stops that loop. Tapping a prize first asks the server for the user's task type: one answer
 * opens a popup pointing to the newcomer tasks, three others open a confirm dialog whose confirm
 * button sends the exchange request and shows the result through PopPointResultUtil. The two
 * withdraw buttons open the same withdraw screen with a different tx_flag.
 */
package com.jalnero.fengyun.vm.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.entity.PopPoint;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user.UserDataEmptyResp;
import com.jalnero.fengyun.http.entity.user.UserExchangeResp;
import com.jalnero.fengyun.http.entity.user.UserNoviceTaskResp;
import com.jalnero.fengyun.http.model.user.ExchangeExsuccess;
import com.jalnero.fengyun.http.model.user.ExchangePrizeList;
import com.jalnero.fengyun.http.model.user.UserExchangeWithdrawal;
import com.jalnero.fengyun.http.util.CommonResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.PopPointResultUtil;
import com.jalnero.fengyun.vm.adapter.user.ExchangeGridAdapter;
import com.jalnero.fengyun.vm.adapter.user_new.UserExchangeCenterVPAdapter;
import com.jalnero.fengyun.vm.index.IndexNewPersonTaskActivity;
import com.jalnero.fengyun.widget.VerticalViewPager;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeCentreActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvTitle, tvWechat, tvZhifubao;
    private TextView tvMyMoney;
    /**
     * The grid shows listPrize, so a click position indexes listPrize, mgift and mgiftID alike.
     */
    private TaskScrollGridView gridView;
    /**
     * Replaced by the server's prize list on each successful load, and the grid adapter is built
     * on this same list.
     */
    private List<ExchangePrizeList> listPrize = new ArrayList<>();
    /**
     * Kept in a field so that the close and jump listeners created in httpNoviceTask can dismiss
     * the popup they belong to.
     */
    private PopupWindow mPopWindow;
    /**
     * Prize count from the last load, used only as the bound of the loop that copies titles and
     * ids.
     */
    private int mSize;
    private ScrollView scrollView;
    /**
     * Created in initBoot, so initBoot must run before any request method. Each request method
     * shows this dialog and dismisses it in its callbacks.
     */
    private HttpLoadingDialog httpLoadingDialog;

    /**
     * Prize titles and ids are kept in parallel with listPrize: entry i of each belongs to the
     * prize at grid position i, and exchangePrize relies on that.
     */
    private ArrayList<String> mgift = new ArrayList<String>();
    private ArrayList<Integer> mgiftID = new ArrayList<Integer>();
    private VerticalViewPager vpContent;
    private FrameLayout flExchangeRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_exchangecentre);
    }

    @Override
    public void initBoot() {
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }


    @Override
    public void initViews() {
        // Every view used later is looked up here, so this must run before initData and initEvents
        // use tvTitle, the grid or the buttons.
        scrollView = findView(R.id.scroll_view);
        tvMyMoney = findView(R.id.tv_my_money);
        tvTitle = findView(R.id.tv_title);
        rlBack = findView(R.id.rl_back);
        tvZhifubao = findView(R.id.tv_zhifubao);
        tvWechat = findView(R.id.tv_wechat);
        gridView = findView(R.id.exchange_grid);
        vpContent = findView(R.id.vp_content);
        flExchangeRecord = findView(R.id.fl_exchange_record);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending carousel message, so handleMessage does not run and post again against
        // vpContent after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void initData(Intent intent) {
        // The data request starts here, once the title is set, and needs the views and loading
        // dialog to exist already.
        tvTitle.setText("兑换中心");
        // 发起网络请求
        httpGetBroadcast();
    }

    @Override
    public void initEvents() {

        // 返回
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        flExchangeRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ExchangeRecordActivity.class);
            }
        });

        // 支付宝提现
        tvZhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this withdraw button records a statistics event; the other one goes
                // straight to the withdraw screen.
                clickStatistics("支付宝提现");
                Bundle bundle =new Bundle();
                bundle.putInt("tx_flag",2);//1为微信提现，2为支付宝提现
                // A tx_flag of 2 here and 1 on the other button is the only difference between the
                // two withdraw paths.
                startActivity(AliPayWithdrawActivity.class,bundle);
            }
        });

        // 微信提现
        tvWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putInt("tx_flag",1);//1为微信提现，2为支付宝提现
                startActivity(AliPayWithdrawActivity.class,bundle);
            }
        });

        // 点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The prize is not opened directly; the server's answer in httpNoviceTask decides
                // between the newcomer popup and the exchange dialog for this position.
                httpNoviceTask(position);

            }
        });

    }

    /**
     * Coordinates of the most recent touch, refreshed on every event before normal dispatch. When
     * a click listener runs they hold where the finger was, and clickStatistics sends them as
     * xsign and ysign.
     */
    private float x;
    private float y;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        x = ev.getX();
        y = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    public void clickStatistics(String action) {
        // Posts a fire-and-forget action record. It returns without sending when there is no
        // network, no stored uid (default -1) or an empty token, and both callbacks ignore the
        // outcome.
        int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
        String token = AppApplication.getPreferenceHelper().getString("token", "");
        if (!hasNetWork() || uid == -1 || TextUtils.isEmpty(token)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", "" + uid);
        map.put("token", token);
        map.put("xsign", "" + x);
        map.put("ysign", "" + y);
        map.put("from", "兑换中心");
        map.put("action", action);
        TelephonyManager telephonyMgr = (TelephonyManager) activity.getSystemService(activity.TELEPHONY_SERVICE);
        // The device id goes in as "only"; when it is empty a fixed placeholder text is sent
        // instead, so the field is never blank.
        String imei = telephonyMgr.getDeviceId();

        // 判断IMEI号
        if (isNotEmpty(imei)) {
            map.put("only", imei);
        } else {
            map.put("only", "unable to get only");
        }

        HttpManager.postAsyn(HttpConstant.USERACTION, new HttpManager.ResultCallback<CommonResponse>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(CommonResponse response) {
            }
        }, map);
    }


    // 点击奖品兑换
    private void exchangePrize(final int position) {
        // Opens the confirm dialog for one prize. The position must be valid for mgift and
        // mgiftID, which only a successful httpGetBroadcast fills.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View mDialog = inflater.inflate(R.layout.dialog_exchangegift, null);

        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(mDialog)
                .create();


        alertDialog.show();

        TextView tv_complete = (TextView) mDialog.findViewById(R.id.tv_complete);
        TextView tv_cancel = (TextView) mDialog.findViewById(R.id.tv_cancel);
        TextView tv_gift = (TextView) mDialog.findViewById(R.id.tv_gift);


        tv_gift.setText(mgift.get(position));
        // The id is read once into a final local, so the confirm listener sends the id of the
        // prize shown in this dialog.
        final int giftId = mgiftID.get(position);

        // 完成
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 控制领取奖品
                httpExpiry(giftId);
                // The dialog closes right after the request starts; the outcome appears later
                // through httpExpiry's callback, not in this dialog.
                alertDialog.cancel();

            }
        });

        // 取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    // 判断是否是新手任务
    public void httpNoviceTask(final int position) {
        // Asks the server for the user's task type before a prize is opened. The loading dialog
        // stays up until one of the two callbacks runs.
        final String token = getPreferenceHelper().getString("token", "");
        final int uid = getPreferenceHelper().getInt("uid", -1);

        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        // The trim applies only to the empty literal, so the value is just the uid as text, "-1"
        // when none is stored.
        map.put("uid", uid + "".trim());

        httpLoadingDialog.visible();

        HttpManager.postAsyn(HttpConstant.NOVICETASK, new HttpManager.ResultCallback<UserNoviceTaskResp>() {
            @Override
            public void onError(Request request, Exception e) {
                httpLoadingDialog.dismiss();
            }

            @Override
            public void onResponse(UserNoviceTaskResp response) {
                if (response != null && response.getStatus() == 200) {

                    // Type 0 leads to the newcomer task popup, and types 1, 2 and 3 all open the
                    // exchange dialog for the same position. Any other value, or a non-200 status,
                    // only closes the loading dialog.
                    int num = response.getData().getType();
                    if (num == 0) {
                        View contentView = LayoutInflater.from(ExchangeCentreActivity.this).inflate(R.layout.pop_novice_task, null);


                        mPopWindow = new PopupWindow(contentView,
                                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
                        mPopWindow.setContentView(contentView);
                        mPopWindow.setFocusable(true);

                        // 点击关闭Dialog
                        ImageView ivClose=(ImageView)contentView.findViewById(R.id.iv_close);
                        ivClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPopWindow.dismiss();
                            }
                        });
                        Button btnJump = (Button) contentView.findViewById(R.id.btn_jump);
                        btnJump.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mPopWindow.dismiss();
                                startActivity(IndexNewPersonTaskActivity.class);
                            }
                        });

                        // A background drawable together with outside touchability lets a tap
                        // outside the popup dismiss it, and that tap also reaches the dismiss
                        // listener below.
                        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
                        mPopWindow.setOutsideTouchable(true);
                        View rootview = getWindow().getDecorView();
                        // The popup is centred over the decor view, the root of the whole window.
                        mPopWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
//将window设为半透明状态
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 0.6f;//数值在0～1之间，数值越小越透明，
                        getWindow().setAttributes(lp);
                        // Every way the popup closes (close icon, jump button or outside tap)
                        // passes through this listener, so the 0.6 dimming set above is undone
                        // back to full opacity.
                        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
//将window恢复不透明状态
                                WindowManager.LayoutParams lp = getWindow().getAttributes();
                                lp.alpha = 1.0f;
                                getWindow().setAttributes(lp);
                            }
                        });
                    } else if (num == 1) {
                        exchangePrize(position);
                    } else if (num == 2) {
                        exchangePrize(position);
                    } else if (num == 3) {
                        exchangePrize(position);
                    }
                }
                httpLoadingDialog.dismiss();
            }
        }, map);
    }

    // 奖品兑换
    public void httpExpiry(int id) {
        // Sends the exchange request for a prize id taken from mgiftID. A network error shows a
        // retry toast. Any non-null response, success or not, builds a PopPoint from the response
        // data and hands it to PopPointResultUtil.
        String token = getPreferenceHelper().getString("token", "");
        int uid = getPreferenceHelper().getInt("uid", -1);

        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("uid", uid + "".trim());
        map.put("pid", id + "".trim());

        httpLoadingDialog.visible();

        HttpManager.postAsyn(HttpConstant.EXPRIZE, new HttpManager.ResultCallback<UserDataEmptyResp>() {
            @Override
            public void onError(Request request, Exception e) {
                httpLoadingDialog.dismiss();
                showToast("兑换请求失败，请检查网络后重试");
            }

            @Override
            public void onResponse(UserDataEmptyResp response) {
                if (response != null) {
                    if (response.getStatus() == 200) {
                        PopPoint popPoint = new PopPoint();
                        final int item = response.getData().getItem();
                        // Item 2 gets its own title in both branches. For example, item 2 on
                        // success gives "兑换成功", while item 5 gives "商品兑换成功".
                        if (item == 2) {
                            popPoint.setTitle("兑换成功");
                        } else {
                            popPoint.setTitle("商品兑换成功");
                        }
                        popPoint.setContent(response.getData().getMess1());
                        popPoint.setPoint(response.getData().getMess2());
                        popPoint.setGo("马上分享");
                        popPoint.setShareTitle(response.getData().getShare_mes());
                        popPoint.setShareUrl(response.getData().getShare_url());
                        popPoint.setImgID(R.mipmap.caozuo_success);
                        popPoint.setShare_dt(response.getData().getShare_dt());
                        // The share image is set only when the server sends a non-empty one;
                        // otherwise PopPoint keeps whatever it holds by default.
                        if (isNotEmpty(response.getData().getShare_img())) {
                            popPoint.setShare_img(response.getData().getShare_img());
                        }
                        popPoint.setItem(item);
                        // The helper is constructed only for its effect, and the instance is not
                        // kept. tvTitle is passed as the view it works from.
                        new PopPointResultUtil(activity, LoginActivity.class, tvTitle, popPoint);
                    } else {
                        // This branch mirrors the success branch and differs only in titles,
                        // button text and image. It also reads getData(), so failure responses are
                        // expected to carry the same data fields.
                        PopPoint popPoint = new PopPoint();
                        final int item = response.getData().getItem();
                        if (item == 2) {
                            popPoint.setTitle("话费兑换失败");
                        } else {
                            popPoint.setTitle("商品兑换失败");
                        }
                        popPoint.setContent(response.getData().getMess1());
                        popPoint.setPoint(response.getData().getMess2());
                        popPoint.setGo("关闭");
                        popPoint.setShareTitle(response.getData().getShare_mes());
                        popPoint.setShareUrl(response.getData().getShare_url());
                        popPoint.setImgID(R.mipmap.caozuo_fail);
                        popPoint.setShare_dt(response.getData().getShare_dt());
                        if (isNotEmpty(response.getData().getShare_img())) {
                            popPoint.setShare_img(response.getData().getShare_img());
                        }
                        popPoint.setItem(item);
                        new PopPointResultUtil(activity, LoginActivity.class, tvTitle, popPoint);
                    }
                }
                httpLoadingDialog.dismiss();
            }
        }, map);
    }

    // 获取数据
    public void httpGetBroadcast() {

        // The loading dialog is shown before the login check, so the early return below must
        // dismiss it itself.
        httpLoadingDialog.visible();

        int uid = getPreferenceHelper().getInt("uid", -1);
        String token = getPreferenceHelper().getString("token", "");


        // 未登录时不请求
        if (uid == -1 || !isNotEmpty(token)) {
            httpLoadingDialog.dismiss();
            return;
        }
        final HashMap<String, String> map = new HashMap<>();
        map.put("uid", "" + uid);
        map.put("token", token);


        HttpManager.postAsyn(HttpConstant.EXCHANGESUCCESS, new HttpManager.ResultCallback<UserExchangeResp>() {

            @Override
            public void onError(Request request, Exception e) {
                httpLoadingDialog.dismiss();
            }

            @Override
            public void onResponse(UserExchangeResp response) {
                if (response != null) {
                    if (response.getStatus() == 200) {

                        // The score text is shown as the server sends it.
                        tvMyMoney.setText(response.getData().getMyScore());

                        List<ExchangeExsuccess> exMoneyList = response.getData().getExMoneyList();

                        // Withdrawal records are packed two per page: record 2i fills the first
                        // slot of page i and record 2i+1 the second. With 5 records, size is 5/2 =
                        // 2, giving pages (0,1) and (2,3); the odd last record is left out. With
                        // fewer than 2 records no pages are built.
                        List<UserExchangeWithdrawal> tempData = new ArrayList<>();
                        int size = exMoneyList.size() / 2;
                        for (int i = 0; i < size; i++) {
                            UserExchangeWithdrawal ex = new UserExchangeWithdrawal();
                            for (int j = i * 2; j <= i * 2 + 1; j++) {
                                // For j from 2i to 2i+1 this check holds both times, so even j
                                // writes slot one and odd j writes slot two.
                                if (j < (i + 1) * 2) {
                                    if (j % 2 == 0) {
                                        ex.setPhone1(exMoneyList.get(j).getUsername());
                                        ex.setMoney1(exMoneyList.get(j).getMoney());
                                        ex.setTime1(exMoneyList.get(j).getPastTime());
                                    } else {
                                        ex.setPhone2(exMoneyList.get(j).getUsername());
                                        ex.setMoney2(exMoneyList.get(j).getMoney());
                                        ex.setTime2(exMoneyList.get(j).getPastTime());
                                    }
                                }
                            }
                            tempData.add(ex);
                        }

                        UserExchangeCenterVPAdapter vpAdapter = new UserExchangeCenterVPAdapter(activity,tempData);
                        vpContent.setAdapter(vpAdapter);
                        // Starts the carousel: the first page turn comes after 4000 ms, and
                        // handleMessage then repeats it every 3000 ms.
                        handler.sendEmptyMessageDelayed(1, 4000);
                        // The carousel and the grid are made unfocusable once their adapters are
                        // set, so they do not take focus inside the scroll view.
                        vpContent.setFocusable(false);

                        // 奖品
                        listPrize = response.getData().getPrizeList();

                        mSize = response.getData().getPrizeList().size();
                        Log.v("===mSize===", "mSize=" + mSize);

                        // Titles and ids are appended in prize order, so their indexes match the
                        // grid's positions.
                        for (int i = 0; i < mSize; i++) {
                            mgift.add(listPrize.get(i).getTitle());
                            mgiftID.add(listPrize.get(i).getMpid());
                        }

                        ExchangeGridAdapter adapter = new ExchangeGridAdapter(activity, listPrize);
                        gridView.setAdapter(adapter);
                        gridView.setFocusable(false);
                        scrollView.smoothScrollBy(0, 0);
                    }
                }
                // Runs for every response, including null or non-200, so the loading dialog never
                // stays up after a reply.
                httpLoadingDialog.dismiss();
            }
        }, map);
    }

    // 轮播兑换记录
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    vpContent.setCurrentItem(vpContent.getCurrentItem() + 1);
                    handler.sendEmptyMessageDelayed(1, 3000);
                    break;
            }
        }
    };

    @Override
    public Class<?> getClazz() {
        return ExchangeCentreActivity.class;
    }
}
