// Stand-in for the Xiaomi push SDK (not served): the base of the app's push receiver. A delivered
// message is a broadcast with action "com.xiaomi.mipush.RECEIVE_MESSAGE" and a string extra "type":
//   "pass_through": extras "content" (the message text, JSON in this app), "message_id", "title",
//                   "description", "topic", "alias" -> onReceivePassThroughMessage;
//   "register":     extras "reg_id" and "result_code" (long, 0 = success) -> a "register" command
//                   with arguments [reg_id], to onReceiveRegisterResult and then onCommandResult.
// Other intents are ignored. The callbacks are no-ops to override.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String type = intent.getStringExtra("type");
        if ("pass_through".equals(type)) {
            onReceivePassThroughMessage(context, new MiPushMessage(intent.getStringExtra("message_id"),
                    intent.getStringExtra("title"), intent.getStringExtra("description"),
                    intent.getStringExtra("content"), intent.getStringExtra("topic"),
                    intent.getStringExtra("alias")));
        } else if ("register".equals(type)) {
            MiPushCommandMessage message = new MiPushCommandMessage("register",
                    Collections.singletonList(intent.getStringExtra("reg_id")),
                    intent.getLongExtra("result_code", 0L));
            onReceiveRegisterResult(context, message);
            onCommandResult(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
