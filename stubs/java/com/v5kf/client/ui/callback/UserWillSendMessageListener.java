// Stand-in for the V5KF customer-service chat SDK (not served): may change a message before it is
// sent; returns the message to send.
package com.v5kf.client.ui.callback;

import com.v5kf.client.lib.entity.V5Message;

public interface UserWillSendMessageListener {
    V5Message onUserWillSendMessage(V5Message message);
}
