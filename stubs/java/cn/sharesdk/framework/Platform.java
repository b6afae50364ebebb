// Stand-in for the ShareSDK share and sign-in SDK (not served): a share target. Every share
// succeeds: share reports onComplete(this, ACTION_SHARE, empty map). Sign-in (showUser, authorize)
// reports onComplete(this, ACTION_USER_INFOR, map) with "openid" ("wx" + the device's ANDROID_ID,
// or "wx_test" without one), "nickname" ("微信用户") and "headimgurl" (an image on the API server
// stand-in). Results are posted on the main thread to the listener set last.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    /** Signs in and reports the user's profile; account is ignored. */
    public void showUser(String account) {
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        HashMap<String, Object> user = new HashMap<>();
        user.put("openid", androidId == null ? "wx_test" : "wx" + androidId);
        user.put("nickname", "微信用户");
        user.put("headimgurl", "http://api.newsapp.example/img/avatar.png");
        complete(ACTION_USER_INFOR, user);
    }

    /** Same as showUser(null). */
    public void authorize() {
        showUser(null);
    }

    private void complete(final int action, final HashMap<String, Object> result) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onComplete(Platform.this, action, result);
            }
        });
    }

    /** What to share; each platform has its own subclass. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
