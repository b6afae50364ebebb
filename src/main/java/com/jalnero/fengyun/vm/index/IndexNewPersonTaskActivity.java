/*
 * Shows the new-user task screen: a banner image, a task list and a footer image, all from one
 * request, plus a button for claiming a red packet. When the response arrives, the number of tasks
 * with type "1" decides whether type becomes "1". That value enables the claim popup on the button
 * and also opens it at once. The type of the sixth task decides whether a not-finished popup
 * appears. The claim popup plays its opening animation for 500 ms, then closes, opens
 * IndexRedDetailActivity and finishes this screen.
 */
package com.jalnero.fengyun.vm.index;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.index.IndexRedTaskDetailResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.adapter.index.IndexNewPersonTaskListAdapter;
import com.jalnero.fengyun.widget.ScrollListView;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 新手任务
 */
public class IndexNewPersonTaskActivity extends BaseActivity{
    private RelativeLayout rlBack;
    private TextView tvTitle;
    private ImageView ivHead;
    private ImageView ivFoot;
    private ScrollListView slvTaskDetail;
    /**
     * Created on the thread that constructs the activity, and used to delay the popup's close for
     * 500 ms after the animation starts.
     */
    private Handler handler = new Handler();
    private ScrollView scrollView;
    /**
     * Stays empty until a response shows more than five tasks of type "1"; once it is "1" it is
     * never reset, and both the button and the automatic popup check it.
     */
    private String type = "";
    /**
     * Holds the type of the task at index 5 from the last successful response; a value of "2"
     * triggers notFinishTask.
     */
    private String noMoneyType = "";
    private Button btnGetWin;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shown while the task request runs, and dismissed on both the error path and the response
     * path.
     */
    private HttpLoadingDialog httpLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.activity_index_new_person_task);
    }

    @Override
    public void initBoot() {
        httpLoadingDialog = new HttpLoadingDialog(activity);
    }

    @Override
    public void initViews() {
        tvTitle = (TextView) findView(R.id.tv_title);
        rlBack = (RelativeLayout) findView(R.id.rl_back);
        scrollView = (ScrollView) findView(R.id.scroll_view);
        ivHead = (ImageView) findView(R.id.iv_head);
        ivFoot = (ImageView) findView(R.id.iv_foot);
        slvTaskDetail = (ScrollListView) findView(R.id.slv_task_detail);
        btnGetWin = (Button) findView(R.id.btn_get_win);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("新手任务");
        httpTaskDetail();
        scrollView.smoothScrollBy(0,0);
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnGetWin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does nothing until a response has set type to "1". Its popup is built
                // the same way as showRedPacket's, but without the listener that closes the popup
                // on a background tap.
                if (type.equals("1")){
                    //弹出领取红包页
                    final View contentView = getLayoutInflater().inflate(R.layout.pop_get_win, null);
                    // The -1 values are MATCH_PARENT for width and height, so the popup covers the
                    // screen; true makes it focusable.
                    final PopupWindow mPopWindow = new PopupWindow(contentView, -1, -1, true);
                    //控件初始化
                    mPopWindow.setContentView(contentView);
                    mPopWindow.setFocusable(true);
                    // PopupWindow only handles outside touches when it has a background on older
                    // platform versions, hence the empty BitmapDrawable.
                    mPopWindow.setBackgroundDrawable(new BitmapDrawable());
                    mPopWindow.setOutsideTouchable(true);
                    LinearLayout llPopContent = (LinearLayout) contentView.findViewById(R.id.ll_pop_content);
                    ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
                    final ImageView ivOpen = (ImageView) contentView.findViewById(R.id.iv_open);
                    //设置背景
                    llPopContent.getBackground().setAlpha(150);
                    //关闭弹出层
                    ivClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPopWindow.dismiss();
                        }
                    });
                    //点击拆开红色
                    ivOpen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The iv_open view's background must be an AnimationDrawable, or this
                            // cast fails.
                            AnimationDrawable animationDrawable = (AnimationDrawable) ivOpen.getBackground();
                            animationDrawable.start();
                            // After 500 ms, the animation stops, the popup closes, the detail
                            // screen opens and this activity finishes, in that order.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //停止动画
                                    animationDrawable.stop();
                                    mPopWindow.dismiss();
                                    startActivity(IndexRedDetailActivity.class);
                                    finish();
                                }
                            },500);
                        }
                    });
                    mPopWindow.showAtLocation(btnGetWin, Gravity.CENTER, 0, 0);
                }
            }
        });
    }

    public void httpTaskDetail(){
        //封装post请求参数
        int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
        String token = AppApplication.getPreferenceHelper().getString("token", "");
        // Without a stored uid and token, no request is made, so the views stay empty and type
        // stays empty.
        if (uid == -1 || !isNotEmpty(token)){
            return;
        }
        Map<String,String> map = new HashMap<>();
        map.put("uid",uid + "");
        map.put("token",token);

        //网络请求
        if (hasNetWork()){
            httpLoadingDialog.visible();
            //post请求
            HttpManager.postAsyn(HttpConstant.NEW_USER_TASK, new HttpManager.ResultCallback<IndexRedTaskDetailResp>() {
                @Override
                public void onError(Request request, Exception e) {
                    httpLoadingDialog.dismiss();
                }

                @Override
                public void onResponse(IndexRedTaskDetailResp response) {
                    if (response != null){
                        //状态判断
                        if (response.getStatus() == 200){
                            //设置头部图片
                            imageLoader.displayImage(response.getData().getImage().getBanner(),ivHead);
                            //设置尾部图片
                            imageLoader.displayImage(response.getData().getImage().getBottom(),ivFoot);

                            //统计类型为1的任务数
                            int temp = 0;
                            // Counts the tasks whose type is "1"; for example, six such tasks give
                            // temp 6, which passes the check below, while five do not.
                            for (int i=0;i<response.getData().getList().size() ; i++) {
                                if (response.getData().getList().get(i).getType().equals("1")){
                                    temp++;
                                }
                            }
                            if (temp > 5){//超过5个时，提示可领取
                                type = "1";
                            }

                            // Reads the sixth task by a fixed index, so the list is expected to
                            // hold at least six entries.
                            noMoneyType = response.getData().getList().get(5).getType();

                            //设置适配器
                            IndexNewPersonTaskListAdapter adapter = new IndexNewPersonTaskListAdapter(activity,response.getData().getList());
                            slvTaskDetail.setAdapter(adapter);

                            // When the packet can be claimed, the claim popup opens straight away
                            // instead of waiting for the button.
                            if (type.equals("1")){
                                showRedPacket();
                            }

                            if (type.equals("1")){//可领取时改变按钮背景
                                btnGetWin.setBackgroundResource(R.drawable.selector_juse_bg);
                            }
                            // This check is independent of the one above, so both popups can open
                            // from one response when type is "1" and the sixth task's type is "2".
                            if (noMoneyType.equals("2")) {//未完成新手任务
                                //弹出提示未完成任务页
                                notFinishTask();
                            }
                        }
                    }
                    // Dismissed for every response, including null and non-200 ones.
                    httpLoadingDialog.dismiss();
                }
            },map);
        }
    }

    /**
     * 领取现金红包
     */
    public void showRedPacket() {
        // Builds the same popup as the button does, plus a listener that closes it on a tap of the
        // content background; the animation, delay and navigation are the same.
        final View contentView = getLayoutInflater().inflate(R.layout.pop_get_win, null);
        final PopupWindow mPopWindow = new PopupWindow(contentView, -1, -1, true);
        //控件初始化
        mPopWindow.setContentView(contentView);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        LinearLayout llPopContent = (LinearLayout) contentView.findViewById(R.id.ll_pop_content);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        final ImageView ivOpen = (ImageView) contentView.findViewById(R.id.iv_open);
        //设置背景
        llPopContent.getBackground().setAlpha(150);
        //关闭弹出层
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        //关闭弹出层
        llPopContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        //点击拆开红色
        ivOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationDrawable animationDrawable = (AnimationDrawable) ivOpen.getBackground();
                animationDrawable.start();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //停止动画
                        animationDrawable.stop();
                        mPopWindow.dismiss();
                        startActivity(IndexRedDetailActivity.class);
                        finish();
                    }
                },500);
            }
        });
        mPopWindow.showAtLocation(btnGetWin, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows a full-screen, half-transparent popup from pop_index_not_finish_task that closes on
     * any tap of its main layout and has no other action.
     */
    public void notFinishTask(){
        final View contentView = getLayoutInflater().inflate(R.layout.pop_index_not_finish_task, null);
        final PopupWindow mPopWindow = new PopupWindow(contentView, -1, -1, true);
        //控件初始化
        mPopWindow.setContentView(contentView);
        mPopWindow.setFocusable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        LinearLayout llPopContent = (LinearLayout) contentView.findViewById(R.id.ll_main);
        //设置背景
        llPopContent.getBackground().setAlpha(150);
        llPopContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        mPopWindow.showAtLocation(btnGetWin, Gravity.CENTER, 0, 0);
    }

    @Override
    public Class<?> getClazz() {
        return IndexNewPersonTaskActivity.class;
    }
}
