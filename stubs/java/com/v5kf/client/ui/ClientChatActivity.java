// Stand-in for the V5KF customer-service chat SDK (not served): the chat screen, showing only its
// title. It reports its lifecycle to the agent's OnChatActivityListener: create, start, then (once
// on the main thread after creation) connect and a worker taking over, then stop and destroy.
package com.v5kf.client.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.v5kf.client.lib.V5ClientAgent;
import com.v5kf.client.ui.callback.OnChatActivityListener;

public class ClientChatActivity extends Activity {

    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle = new TextView(this);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle.setTextSize(18);
        tvTitle.setPadding(0, 30, 0, 30);
        tvTitle.setText("在线客服");
        setContentView(tvTitle);
        OnChatActivityListener listener = chatListener();
        if (listener != null) {
            listener.onChatActivityCreate(this);
        }
        // No service is contacted here: connect and the worker status are reported at once, and
        // onChatActivityReceiveMessage is never called, whereas the V5KF SDK reports these as its
        // service connects and messages arrive.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnChatActivityListener listener = chatListener();
                if (listener != null && !isFinishing()) {
                    listener.onChatActivityConnect(ClientChatActivity.this);
                    listener.onChatActivityServingStatusChange(ClientChatActivity.this,
                            V5ClientAgent.ClientServingStatus.clientServingStatusWorker);
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        OnChatActivityListener listener = chatListener();
        if (listener != null) {
            listener.onChatActivityStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        OnChatActivityListener listener = chatListener();
        if (listener != null) {
            listener.onChatActivityStop(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OnChatActivityListener listener = chatListener();
        if (listener != null) {
            listener.onChatActivityDestroy(this);
        }
    }

    public void setChatTitle(String title) {
        tvTitle.setText(title);
    }

    private OnChatActivityListener chatListener() {
        return V5ClientAgent.getInstance().getChatActivityListener();
    }
}
