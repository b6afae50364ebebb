/*
 * Shows the signed-in user's feedback conversation as a chat list and lets them send new messages
 * to the server. initData calls httpFeedback(0). Its first successful reply builds dataList and
 * the adapter and fills qq and key. Each pull-down then calls httpFeedback(1) to prepend the next
 * page, and page goes up after every successful load. Sending adds the message to the list before
 * posting it, and the server's reply to that post is not read. Tapping the title bar or a list row
 * hides the keyboard, and the two icons open URI intents built from qq and key.
 */
package com.jalnero.fengyun.vm.user;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jubao.pullrefreshview.PullToRefreshBase;
import com.jubao.pullrefreshview.PullToRefreshListView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user.UserFeedbackResp;
import com.jalnero.fengyun.http.model.user.UserFeedback;
import com.jalnero.fengyun.http.util.CommonResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.adapter.user.FeedbackListAdapter;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FeedbackActivity2 extends BaseActivity {

    /**
     * 标题
     */
    private TextView tvTitle;
    /**
     * 返回键
     */
    private RelativeLayout rlBack;
    /**
     * 聊天内容输入框
     */
    private EditText etContent;
    /**
     * 发送按钮
     */
    private Button btnSend;

    /**
     * 聊天内容列表
     */
    private PullToRefreshListView lvContent;
    /**
     * 聊天界面键盘之上
     */
    private RelativeLayout rlTitleBar;

    /**
     * qq联系客服
     */
    private ImageView ivQq;
    /**
     * 加入qq群
     */
    private ImageView ivQqQun;

    /**
     * 客服qq号码
     */
    private String qq;
    /**
     * qq群秘钥
     */
    private String key;

    /**
     * 填充数据
     */
    private LinkedList<UserFeedback> dataList;

    /**
     * 列面查询页面 默认用1
     */
    private int page = 1;
    /**
     * 反馈消息列表适配器
     */
    private FeedbackListAdapter adapter;

    /**
     * 请求框
     */
    private HttpLoadingDialog httpLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_feedback2);
    }

    @Override
    public void initBoot() {
        // Created once and reused; httpFeedback shows it only while page is 1 and dismisses it in
        // both of its callbacks.
        httpLoadingDialog = new HttpLoadingDialog(activity);

    }

    @Override
    public void initViews() {
        tvTitle = findView(R.id.tv_title);
        rlBack = findView(R.id.rl_back);
        rlTitleBar = findView(R.id.rl_title_bar);

        etContent = findView(R.id.et_content);

        lvContent = findView(R.id.lv_content);
        ivQq = findView(R.id.iv_qq);
        ivQqQun = findView(R.id.iv_qq_qun);
        btnSend = findView(R.id.btn_send);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("有奖反馈");
        // Tag 0 is the first load. It builds dataList and the adapter and stores qq and key. Later
        // loads prepend to that list once it exists.
        httpFeedback(0);
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network and empty-input checks come before the message is built, so nothing
                // is added to the list or posted when either one fails.
                if (noNetWork()) {
                    showNetWorkError();
                } else {
                    if (isEmpty(etContent)) {
                        showToast("请输入需要反馈的内容");
                    } else {
                        String avatar = getPreferenceHelper().getString("avatar", "");
                        // The message is added to the list, once it exists, and shown at the bottom
                        // before the request is made, so it appears at once whatever the server replies.
                        List<UserFeedback> list = new ArrayList<>();
                        UserFeedback userFeedback = new UserFeedback();
                        userFeedback.setType(1);
                        userFeedback.setContent(getText(etContent));
                        userFeedback.setAvatar(avatar);
                        list.add(userFeedback);
                        if (adapter != null) {
                            dataList.addAll(list);
                            // Selecting the last index scrolls the list so the message just
                            // appended, now the last item, is in view.
                            adapter.notifyDataSetInvalidated();
                            ((ListView) lvContent.getRefreshableView()).setSelection(adapter.getCount() - 1);
                        }
                        // These values are read again here with the same defaults as in
                        // httpFeedback, but there is no uid or token check before posting.
                        String token = getPreferenceHelper().getString("token", "");
                        int uid = getPreferenceHelper().getInt("uid", -1);
                        String content = getText(etContent);
                        int type = 1;
                        String device_model = android.os.Build.MODEL; // 手机型号
                        String version_release = android.os.Build.VERSION.RELEASE; // 手机版本号
                        PackageInfo packageInfo;
                        try {
                            // versionName fills the edition field. If the package lookup throws,
                            // the trace is printed and nothing is posted, and the input keeps its
                            // text because the clear below is never reached.
                            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                            String versionCode = packageInfo.versionName;
                            Map<String, String> paramMap = new HashMap<>();
                            paramMap.put("token", token);
                            paramMap.put("uid", uid + "".trim());
                            paramMap.put("content", content);
                            paramMap.put("type", type + "".trim());
                            paramMap.put("phoneType", device_model);
                            paramMap.put("systems", version_release);
                            paramMap.put("edition", versionCode);
                            // Clearing happens after content was read into the map, so the text
                            // sent is what the box held before the clear.
                            etContent.getText().clear();
                            HttpManager.postAsyn(HttpConstant.FEEDBACK, new HttpManager.ResultCallback<CommonResponse>() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    // Only failure gets a toast; the message already added to the
                                    // list stays there either way.
                                    showToast("发送失败，请重试");
                                }

                                // Any reply, whatever its status, is ignored.
                                @Override
                                public void onResponse(CommonResponse response) {
                                }
                            }, paramMap);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
        });

        ivQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // qq is set only by a successful first load in httpFeedback, so before that this
                // tap does nothing.
                if (isNotEmpty(qq)){
                    // If no installed app handles this URI, startActivity throws and the toast
                    // below is shown instead.
                    String url11 = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url11)));
                    } catch (Exception e) {
                        showToast("未安装手Q或安装的版本不支持");
                    }
                }
            }
        });

        ivQqQun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // key, like qq, comes only from the first successful load.
                if (isNotEmpty(key)){
                    joinQQGroup(key);
                }
            }
        });

        etContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input scrolls to the last item; before the first load there is no
                // adapter and nothing moves.
                if (adapter != null) {
                    ((ListView) lvContent.getRefreshableView()).setSelection(adapter.getCount() - 1);
                }
            }
        });

        lvContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Any tag other than 0 prepends the returned page, once the adapter exists.
                httpFeedback(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        //当前activty触发View区域后键盘主动隐藏
        rlTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden only while it serves etContent. Flag 2 is
                // HIDE_NOT_ALWAYS, so a keyboard the user opened explicitly is left up.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
                if (imm.isActive(etContent)) {
                    ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                }
            }
        });

        //列表下方触发View区域后键盘主动隐藏
        (lvContent.getRefreshableView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same keyboard hiding as the title bar, triggered by tapping any row.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
                if (imm.isActive(etContent)) {
                    ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                }
            }
        });
    }

    /**
     * 加群的方法
     */
    public boolean joinQQGroup(String key) {
        // key is appended to the end of a percent-encoded address inside the URI. True means an
        // activity was started; false means startActivity threw and the toast was shown.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            showToast("未安装手Q或安装的版本不支持");
            return false;
        }
    }

    /**
     * 联网获取反馈消息列表
     */
    public void httpFeedback(final int tag) {
        // Sends nothing without network (the pull-down indicator is just ended), or when uid is
        // the default -1 or the token is empty.
        if (hasNetWork()){
            final int uid = getPreferenceHelper().getInt("uid", -1);
            final String token = getPreferenceHelper().getString("token", "");

            if (uid != -1 && isNotEmpty(token)){
                HashMap<String, String> map = new HashMap<>();
                map.put("uid", uid + "");
                map.put("token", token);
                map.put("page", page + "");

                // The blocking dialog appears only for the first page. Later pages rely on the
                // pull-down indicator, which both callbacks end.
                if (page == 1){
                    httpLoadingDialog.visible();
                }

                HttpManager.postAsyn(HttpConstant.FEEDBACK_LIST, new HttpManager.ResultCallback<UserFeedbackResp>() {


                    @Override
                    public void onError(Request request, Exception e) {
                        httpLoadingDialog.dismiss();
                        lvContent.onPullDownRefreshComplete();
                    }

                    @Override
                    public void onResponse(UserFeedbackResp response) {
                        // A null reply or a non-200 status changes no data and leaves page as it
                        // was, so the next pull asks for the same page again.
                        if (response != null){
                            if (response.getStatus() == 200){
                                // Tag 0, or any tag before the adapter exists, replaces the list
                                // and adapter. Other tags prepend to the existing ones.
                                if (tag == 0 || adapter == null){
                                    // qq and key are set only in this branch, so later pages never
                                    // change the targets of the two icons.
                                    qq = response.getData().getQq_service();
                                    key = response.getData().getAndiord_key();
                                    dataList = new LinkedList<UserFeedback>();
                                    dataList.addAll(response.getData().getList());
                                    adapter = new FeedbackListAdapter(activity, dataList);
                                    ((ListView) lvContent.getRefreshableView()).setAdapter(adapter);
                                    ((ListView) lvContent.getRefreshableView()).setSelection(adapter.getCount() - 1);
                                    // Incrementing after the first load means the first pull-down
                                    // asks for page 2.
                                    page++;
                                }else {
                                    // Example: with 10 items shown and 20 prepended, the count
                                    // becomes 30 and the selection is 30 - 10 - 1 = 19. That is
                                    // the last new item, just above the message that was first
                                    // before.
                                    int position = adapter.getCount();
                                    dataList.addAll(0, response.getData().getList());
                                    adapter.notifyDataSetChanged();
                                    ((ListView) lvContent.getRefreshableView()).setSelection(adapter.getCount() - position - 1);
                                    page++;
                                }
                            }
                        }
                        // Reached for every reply, including null or a non-200 status, so the
                        // indicator and dialog are cleared after any response.
                        lvContent.onPullDownRefreshComplete();
                        httpLoadingDialog.dismiss();
                    }
                }, map);
            }
        }else {
            // When offline, only the pull indicator is ended; page is unchanged and no toast is
            // shown.
            lvContent.onPullDownRefreshComplete();
        }

    }

    @Override
    public Class<?> getClazz() {
        return FeedbackActivity2.class;
    }
}
