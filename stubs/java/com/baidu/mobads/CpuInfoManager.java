// Stand-in for the Baidu content SDK (not served): the content page of an appid and channel is a
// page of the API server stand-in, handed to the listener on the main thread.
package com.baidu.mobads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class CpuInfoManager {

    public static void getCpuInfoUrl(Context context, String appId, int channel, final UrlListener listener) {
        final String url = "http://api.newsapp.example/cpu.html?appid=" + Uri.encode(appId) + "&channel=" + channel;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUrl(url);
            }
        });
    }

    /** Receives the content page's address. */
    public interface UrlListener {
        void onUrl(String url);
    }
}
