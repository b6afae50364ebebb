// Stand-in for the Getui push SDK (not served): the base of the app's push service. Each start
// intent is handled on the service's worker thread:
//   extra "payload" (byte[] or String, UTF-8) with "message_id" -> onReceiveMessageData;
//   extra "client_id" (String) -> onReceiveClientId.
// An intent may carry both; other intents are ignored.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

public abstract class GTIntentService extends IntentService {

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Object payload = intent.getExtras() == null ? null : intent.getExtras().get("payload");
        if (payload != null) {
            byte[] bytes = payload instanceof byte[] ? (byte[]) payload
                    : payload.toString().getBytes(StandardCharsets.UTF_8);
            onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra("message_id"), bytes));
        }
        String clientId = intent.getStringExtra("client_id");
        if (clientId != null) {
            onReceiveClientId(this, clientId);
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);
}
