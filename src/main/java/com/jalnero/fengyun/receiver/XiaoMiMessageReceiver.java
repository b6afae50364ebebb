/*
 * Turns Xiaomi push pass-through messages into system notifications and reports the device's push
 * registration id to the backend. onReceivePassThroughMessage parses the JSON content into a
 * PushResp and picks the screen the notification opens. With nid set, it opens the news detail
 * screen. Type 3 opens login or main depending on login state, and anything else opens main. A
 * successful register result stores the id in mRegId, calls firstLogin until the "is_first_push"
 * preference becomes true, and calls getRegid each time. Both requests go through
 * HttpManager.postAsyn and are skipped when offline.
 */
package com.jalnero.fengyun.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.trinea.android.common.netstate.NetWorkUtil;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.entity.PushResp;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.vm.index.IndexNewsShowActivity;
import com.jalnero.fengyun.vm.user.LoginActivity;
import com.squareup.okhttp.Request;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

/**
 * 小米推送
 */
public class XiaoMiMessageReceiver extends PushMessageReceiver {


    /**
     * These hold values taken from successful command results and message metadata. Only mRegId is
     * read again, as the id passed to firstLogin and getRegid.
     */
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;

    /**
     * Builds and posts a system notification from the JSON content. Nothing is shown when the
     * content is null, empty or not valid JSON.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.v("com.fengyun", "onReceivePassThroughMessage is called1. " + message.toString());
        String logText = message.getContent();
        // A topic takes precedence: the alias is recorded only when the message carries no topic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        Log.i("qqq", "%%%%%%小米推送后台返回数据%%%%%%" + logText);

        // Null or empty content ends here without posting a notification.
        if (logText != null && !logText.equals("")) {
            Gson gson = new Gson();
            PushResp pushResp;
            try {
                pushResp = gson.fromJson(logText, PushResp.class);
            } catch (JsonParseException e) {
                Log.w("com.fengyun", "push text is not valid JSON", e);
                return;
            }
            // Gson returns null rather than throwing for input such as whitespace-only text, so a
            // null result is also dropped.
            if (pushResp == null) {
                return;
            }
            Log.i("qqq", "%%%%%%json 解析无误%%%%%%");
            // Sets the icon, the ticker text and the current time as the event time;
            // setLatestEventInfo fills in the title and body further down.
            Notification notification = new Notification(R.mipmap.icon, "桔子头条",
                    System.currentTimeMillis());
            Intent intent = null;
            if (!TextUtils.isEmpty(pushResp.getNid())) {
                Log.i("qqq", "%%%%%%前往新闻详情页面%%%%%%");
                //有nid说明跳转新闻详情页
                intent = new Intent(context, IndexNewsShowActivity.class);
                // Each detail field travels as an extra under a fixed key, and the push message id
                // goes under push_flag.
                Bundle bundle = new Bundle();
                bundle.putString("news_title", pushResp.getTitle());
                bundle.putString("news_url", pushResp.getNew_url());
                bundle.putString("news_author", pushResp.getAuthor());
                bundle.putString("news_time", pushResp.getPosttime());
                bundle.putString("news_video_url", pushResp.getVideo_url());
                bundle.putString("html_url", pushResp.getH5url());
                bundle.putString("push_flag", message.getMessageId());  //消息push标识
                // With SINGLE_TOP, a detail screen already at the top of the task receives this
                // intent instead of a new copy being created.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // nid is parsed as an int, so it must hold a decimal number within int range;
                // other text throws NumberFormatException out of this method.
                bundle.putInt("nid",Integer.parseInt(pushResp.getNid()));
                intent.putExtras(bundle);
            } else if (pushResp.getType() == 3) {
                // With no nid and type 3, the choice between login and main depends on the login
                // state at the moment the message arrives.
                if (!RuntimeHelper.getInstance().isLogin()) {
                    intent = new Intent(context, LoginActivity.class);
                } else {
                    intent = new Intent(context, MainActivity.class);
                }
            } else {
                Log.i("qqq", "%%%%%% nid  not is  null %%%%%%");
                intent = new Intent(context, MainActivity.class);
            }
            // The request code is the current time truncated to int. Notifications posted at
            // different milliseconds therefore get separate PendingIntents, and a later one does
            // not reuse an earlier one's extras.
            PendingIntent contentItent = PendingIntent.getActivity(context,
                    (int) System.currentTimeMillis(), intent, 0);
            notification.setLatestEventInfo(context,
                    pushResp.getTitle(), pushResp.getMessage(), contentItent);
            // Both assignments replace any previous value: the notification plays the default
            // sound only, and it is removed once tapped.
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // A persisted counter gives each notification a fresh id, so earlier ones stay listed.
            // With notify_num at 4, the counter becomes 5 and the notification posts as id 5.
            int num = AppApplication.getPreferenceHelper().getInt("notify_num", 0);
            AppApplication.getPreferenceHelper().putInt("notify_num",num+1);
            mNotificationManager.notify(num+1, notification);
        }
    }

    /**
     * Only a successful register command, with result code 0, is acted on; its first argument is
     * the registration id.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.i("qqq", "onReceiveRegisterResult....");
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
                .get(1) : null);

        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                // is_first_push defaults to false, so firstLogin runs on every successful
                // registration until one of its requests gets a response and sets the flag.
                boolean first = AppApplication.getPreferenceHelper().getBoolean("is_first_push", false);
                if (!first) {
                    try {
                        firstLogin(context,mRegId);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                Log.i("qqq", "小米推送唯一标识onReceiveRegisterResult:" + mRegId);
                //保存该唯一标识到后台并关联用户id
                try {
                    // Runs after the first-push request on every successful registration; getRegid
                    // returns early when no uid is stored.
                    getRegid(context,mRegId);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Records the arguments of each successful command in the matching field. Non-zero result
     * codes and unlisted commands leave every field unchanged.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
                .get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.i("qqq", "小米推送唯一标识onCommandResult:" + mRegId);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // accept-time carries the start and end of the accepted window as its first and
                // second arguments.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }


    /**
     * 首次开启推送时向后台请求
     */
    public void firstLogin(final Context context, String regId) throws UnsupportedEncodingException {
        // Offline, it returns without sending; is_first_push stays false, so the next successful
        // registration tries again.
        if (!NetWorkUtil.isNetworkConnected(context)) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("type","1");
        params.put("regId", regId);
        HttpManager.postAsyn(HttpConstant.SENDMESSAGES, new HttpManager.ResultCallback<PushResp>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(PushResp pushResp) {
                // The flag is set only on a response; the empty onError leaves it unset.
                AppApplication.getPreferenceHelper().putBoolean("is_first_push", true);
            }
        }, params);

    }


    /**
     * 向后台发送唯一标识
     */
    public void getRegid(final Context context, String reg_id) throws UnsupportedEncodingException {
        // -1 is the preference default and means no user id is stored, in which case nothing is
        // sent.
        int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
        if (uid == -1) return;
        if (!NetWorkUtil.isNetworkConnected(context)) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid + "");
        params.put("regid", reg_id);
        HttpManager.postAsyn(HttpConstant.GET_REGID, new HttpManager.ResultCallback<PushResp>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(PushResp pushResp) {

            }
        }, params);
    }
}
