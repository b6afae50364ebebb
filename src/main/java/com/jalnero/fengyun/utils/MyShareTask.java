/*
 * Loads and shrinks a thumbnail off the main thread, then builds and sends the WeChat request on
 * it. doInBackground returns a 150 by 150 copy of the picture at the first URL, or null when there
 * is no URL or loading fails. onPostExecute takes the link, title and description from the
 * invite's data and attaches the thumbnail only when one was made, so the share still goes out
 * without a picture.
 */
package com.jalnero.fengyun.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.jalnero.fengyun.http.entity.index.IndexInviteResp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

/**
 * Shares the invite's link as a web page through the WeChat SDK, to a chat or to Moments
 * (scene): the first picture is loaded in the background and sent as the thumbnail.
 */
public class MyShareTask extends AsyncTask<Void, Void, Bitmap> {

    private static final int THUMB_SIZE = 150;

    private final String[] imageUrls;
    private final IWXAPI api;
    private final IndexInviteResp invite;
    private final int scene;

    public MyShareTask(String[] imageUrls, Activity activity, IWXAPI api, IndexInviteResp invite, int scene) {
        this.imageUrls = imageUrls;
        this.api = api;
        this.invite = invite;
        this.scene = scene;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // Only the first URL is used; an empty array or a null first entry skips loading.
        if (imageUrls.length == 0 || imageUrls[0] == null) {
            return null;
        }
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageUrls[0]);
        // Scaled to a square whatever the source's aspect ratio, so a non-square picture is
        // stretched.
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
    }

    @Override
    protected void onPostExecute(Bitmap thumb) {
        IndexInviteResp data = invite.getData();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = data.getLink();
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = data.getTitle();
        message.description = data.getDescription();
        if (thumb != null) {
            message.thumbData = Util.bmpToByteArray(thumb, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes the transaction string differ from one share to the next.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // scene is passed through unchanged from the constructor and picks where the share goes.
        req.scene = scene;
        api.sendReq(req);
    }
}
