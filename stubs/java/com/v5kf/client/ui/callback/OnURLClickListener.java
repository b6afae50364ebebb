// Stand-in for the V5KF customer-service chat SDK (not served): decides how a link tapped in the
// chat opens; true means the app handled it.
package com.v5kf.client.ui.callback;

import android.content.Context;

import com.v5kf.client.lib.V5ClientAgent;

public interface OnURLClickListener {
    boolean onURLClick(Context context, V5ClientAgent.ClientLinkType linkType, String url);
}
