/*
 * Receives pass-through push messages and turns each one into a system notification. The payload
 * bytes are decoded to text and parsed with Gson into PushResp, and the result picks the tap
 * target. A non-empty nid opens IndexNewsShowActivity with the news fields as extras. Type 3 opens
 * LoginActivity or MainActivity depending on RuntimeHelper's login state, and anything else opens
 * MainActivity. A counter kept in the app preferences gives each notification a new id.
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
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.entity.PushResp;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.vm.index.IndexNewsShowActivity;
import com.jalnero.fengyun.vm.user.LoginActivity;

/**
 * 继承 GTIntentService 接收来自个推的消息, 所有消息在线程中回调, 如果注册了该服务, 则务必要在 AndroidManifest中声明,
 * 否则无法接受消息
 */
public class DemoIntentService extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Log.v("com.fengyun", "onReceivePassThroughMessage is called1. " + msg.toString());
        // The payload is decoded with the platform default charset; an empty payload ends the
        // handler without a notification.
        String content = new String(msg.getPayload());
        Log.i("qqq", "%%%%%%个推推送后台返回数据%%%%%%" + content);
        if (content == null || content.equals("")) {
            return;
        }
        Gson gson = new Gson();
        PushResp resp;
        // Malformed JSON is logged and dropped. Gson can also return null, for example for
        // whitespace-only text, which the next check handles.
        try {
            resp = gson.fromJson(content, PushResp.class);
        } catch (JsonParseException e) {
            Log.w("com.fengyun", "push text is not valid JSON", e);
            return;
        }
        if (resp == null) {
            return;
        }
        Log.i("qqq", "%%%%%%json 解析无误%%%%%%");
        PendingIntent pendingIntent = null;
        // The notification is built up front and filled in later by setLatestEventInfo, once the
        // PendingIntent is chosen.
        Notification notification = new Notification(R.mipmap.icon,
                "桔子头条", System.currentTimeMillis());
        if (!TextUtils.isEmpty(resp.getNid())) {
            Log.i("qqq", "%%%%%%前往新闻详情页面%%%%%%");
            Intent intent = new Intent(context, IndexNewsShowActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("news_title", resp.getTitle());
            bundle.putString("news_url", resp.getNew_url());
            bundle.putString("news_author", resp.getAuthor());
            bundle.putString("news_time", resp.getPosttime());
            bundle.putString("news_video_url", resp.getVideo_url());
            bundle.putString("html_url", resp.getH5url());
            bundle.putString("push_flag", msg.getMessageId());
            // SINGLE_TOP lets an IndexNewsShowActivity already on top receive the new extras
            // instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // nid travels as an int extra, so its text goes through Integer.parseInt, which throws
            // for non-numeric text such as "12a".
            bundle.putInt("nid", Integer.parseInt(resp.getNid()));
            intent.putExtras(bundle);
            // The clock value truncated to int serves as the request code, so each push gets its
            // own PendingIntent rather than reusing one with older extras.
            pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, 0);
        } else if (resp.getType() == 3) {
            // Type 3 sends a logged-out user to LoginActivity and a logged-in user to
            // MainActivity.
            if (!RuntimeHelper.getInstance().isLogin()) {
                Intent intent = new Intent(context, LoginActivity.class);
                pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, 0);
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, 0);
            }

        } else {
            Log.i("qqq", "%%%%%% nid  not is  null %%%%%%");
            Intent intent = new Intent(context, MainActivity.class);
            pendingIntent = PendingIntent.getActivity(context,(int)System.currentTimeMillis(),intent,0);
        }
        notification.setLatestEventInfo(context, resp.getTitle(), resp.getMessage(), pendingIntent);
        // Sound is the only default. FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Ids come from a stored counter: a stored 4 is saved back as 5 and the notification is
        // posted as id 5, so earlier notifications are not replaced.
        int num = AppApplication.getPreferenceHelper().getInt("notify_num",0);
        AppApplication.getPreferenceHelper().putInt("notify_num",num+1);
        manager.notify(num+1, notification);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // The client id is only logged here.
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

}
