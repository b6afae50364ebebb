// Stand-in for the V5KF customer-service chat SDK (not served): opens the chat screen and holds the
// listeners the app sets. The chat screen reports its lifecycle to the OnChatActivityListener set
// at that time.
package com.v5kf.client.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.v5kf.client.ui.ClientChatActivity;
import com.v5kf.client.ui.callback.OnChatActivityListener;
import com.v5kf.client.ui.callback.OnURLClickListener;
import com.v5kf.client.ui.callback.UserWillSendMessageListener;

public class V5ClientAgent {

    private static final V5ClientAgent INSTANCE = new V5ClientAgent();

    private OnChatActivityListener chatActivityListener;
    private UserWillSendMessageListener userWillSendMessageListener;
    private OnURLClickListener urlClickListener;

    public static V5ClientAgent getInstance() {
        return INSTANCE;
    }

    /** Starts ClientChatActivity in a new task with the bundle as its extras. */
    public void startV5ChatActivityWithBundle(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ClientChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public OnChatActivityListener getChatActivityListener() {
        return chatActivityListener;
    }

    public void setChatActivityListener(OnChatActivityListener listener) {
        this.chatActivityListener = listener;
    }

    public void setUserWillSendMessageListener(UserWillSendMessageListener listener) {
        this.userWillSendMessageListener = listener;
    }

    public void setURLClickListener(OnURLClickListener listener) {
        this.urlClickListener = listener;
    }

    /** How the chat screen opens. */
    public enum ClientOpenMode {
        clientOpenModeDefault
    }

    /** Who is answering in the chat. */
    public enum ClientServingStatus {
        clientServingStatusRobot,
        clientServingStatusQueue,
        clientServingStatusWorker,
        clientServingStatusInTrust
    }

    /** The kind of a link tapped in the chat. */
    public enum ClientLinkType {
        clientLinkTypeURL
    }
}
