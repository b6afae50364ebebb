/*
 * Receives a second push SDK's callbacks. Text messages become notifications, while register,
 * unregister and tag results are only logged. onTextMessage logs any "key" value from the custom
 * JSON content, then hands the message content to show. show parses it with Gson into PushResp and
 * builds a notification with Notification.Builder. Every branch of show opens MainActivity; only a
 * non-empty nid adds news extras and a clock-based request code. The result callbacks return early
 * on a null context and log a success or failure text built from the error code.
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

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.entity.PushResp;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.vm.MainActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息
 */
public class MessageReceiver extends XGPushBaseReceiver {
    public static final String LogTag = "TPushReceiver";

    /**
     * Parses one message text and posts one notification. Empty text, malformed JSON and a null
     * parse result each return without posting.
     */
    private void show(Context context, String text) {


        String msg = text;
        Log.i("qqq", "%%%%%%信鸽推送后台返回数据%%%%%%" + msg);
        if (msg == null || msg.equals("")) {
            return;
        }
        Gson gson = new Gson();
        PushResp resp;
        try {
            resp = gson.fromJson(msg, PushResp.class);
        } catch (JsonParseException e) {
            Log.w(LogTag, "push text is not valid JSON", e);
            return;
        }
        if (resp == null) {
            return;
        }
        Log.i("qqq", "%%%%%%json 解析无误%%%%%%");
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        PendingIntent pendingIntent = null;
        // With a non-empty nid the news fields travel as extras on a MainActivity intent.
        if (!TextUtils.isEmpty(resp.getNid())) {
            Log.i("qqq", "%%%%%%前往新闻详情页面%%%%%%");
            Bundle bundle = new Bundle();
            bundle.putString("news_title", resp.getTitle());
            bundle.putString("news_url", resp.getNew_url());
            bundle.putString("news_author", resp.getAuthor());
            bundle.putString("news_time", resp.getPosttime());
            bundle.putString("news_video_url", resp.getVideo_url());
            bundle.putString("html_url", resp.getH5url());
            // Integer.parseInt throws for non-numeric nid text.
            bundle.putInt("nid", Integer.parseInt(resp.getNid()));
            Intent intent = new Intent(context, MainActivity.class).putExtras(bundle);
            // A clock-based request code keeps each push's extras apart from earlier ones.
            pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, 0);
        } else if (resp.getType() == 3) {
            // Both outcomes of the login check open MainActivity with request code 0, so matching
            // intents share one PendingIntent.
            if (!RuntimeHelper.getInstance().isLogin()) {
                Intent intent = new Intent(context, MainActivity.class);
                pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            }

        } else {
            Log.i("qqq", "%%%%%% nid  not is  null %%%%%%");
            Intent intent = new Intent(context, MainActivity.class);
            // Request code 0 matches the type-3 branch, so both branches hand out the same
            // PendingIntent for the same MainActivity intent.
            pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        }

        builder.setContentTitle(resp.getTitle());
        builder.setContentText(resp.getMessage());
        builder.setSmallIcon(R.mipmap.icon);
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.getNotification();
        // OR-ing keeps any flags the builder already set while adding auto-cancel on tap.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The clock value cast to int is the id, so pushes arriving in different milliseconds get
        // separate notifications instead of replacing each other.
        nm.notify((int) System.currentTimeMillis(), notification);
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Success is compared against the SDK's SUCCESS constant; any other code is appended to
        // the failure text.
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d(LogTag, text);

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            // The tag name is wrapped in quotes in both texts, and a failure also appends the
            // error code.
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);

    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {

        // A null result also returns before logging, unlike the other result callbacks, which
        // check only the context.
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = message + "注册成功";
            message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }

        Log.d(LogTag, text);

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        //这里可以透传消息
        String text = "收到消息:" + message.getContent();
        //获取自定义key-value
        String customContent = message.getCustomContent();
        // Custom content is optional. When present it is read as a JSON object, and a
        // JSONException is printed rather than thrown, so show still runs.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // key为假设的消息的key
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d(LogTag, text);
        // show parses the plain message content, not the custom content, into PushResp.
        show(context, message.getContent());
    }

}
