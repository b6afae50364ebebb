package com.jalnero.fengyun.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.util.CommonResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.user.ShareWeChatActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shares a text with pictures to WeChat without its SDK: to a friend through the share screen
 * (the user saves the picture and copies the text there), to Moments through WeChat's own share
 * screen with the pictures loaded first. An article's share (nid not 0) is counted on the server.
 */
public class ShareWeChatUtils {

    protected final Activity activity;
    protected final String[] imageUrls;
    protected final String text;
    private final int nid;

    public ShareWeChatUtils(Activity activity, String[] imageUrls, String text) {
        this(activity, imageUrls, text, 0);
    }

    public ShareWeChatUtils(Activity activity, String[] imageUrls, String text, int nid) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.text = text;
        this.nid = nid;
    }

    /**
     * To a WeChat friend, through the share screen; link is shown under the text.
     */
    public void shareWeChat(String link) {
        Bundle bundle = new Bundle();
        bundle.putString("shareImgUrl", imageUrls.length > 0 ? imageUrls[0] : "");
        bundle.putString("shareTitle", text);
        bundle.putString("shareUrl", link);
        activity.startActivity(new Intent(activity, friendScreen()).putExtras(bundle));
        countShare();
    }

    protected Class<?> friendScreen() {
        return ShareWeChatActivity.class;
    }

    /**
     * To WeChat Moments, with the text and the pictures.
     */
    public void share() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Uri> pictures = new ArrayList<>();
                for (int i = 0; i < imageUrls.length; i++) {
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrls[i]);
                    if (bitmap == null) {
                        continue;
                    }
                    File file = new File(activity.getExternalCacheDir(), "share" + i + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        pictures.add(Uri.fromFile(file));
                    } catch (Exception e) {
                        // a picture that can't be saved is left out
                    }
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
                        intent.setType("image/*");
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, pictures);
                        intent.putExtra("Kdescription", text);
                        activity.startActivity(intent);
                        countShare();
                    }
                });
            }
        }).start();
    }

    private void countShare() {
        if (nid == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("nid", nid + "");
        int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
        if (uid != -1) {
            params.put("uid", uid + "");
        }
        HttpManager.postAsyn(HttpConstant.SHARE_ARTICLE, new HttpManager.ResultCallback<CommonResponse>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(CommonResponse response) {
            }
        }, params);
    }
}
