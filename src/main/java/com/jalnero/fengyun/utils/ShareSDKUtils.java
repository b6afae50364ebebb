/*
 * Shares the title, description, link and icon of an IndexInviteResp to WeChat, WeChat Moments,
 * QQ, QZone or Sina Weibo, and reports successful shares to the backend. shareToWeixin calls the
 * WeChat SDK directly and fetches the icon as a thumbnail on a background thread. The other share
 * methods hand ShareParams to ShareSDK platforms. Their listeners toast each outcome; on success
 * they also dismiss popupWindow and call statisticsShareCount, which posts the article nid and any
 * stored user id.
 */
package com.jalnero.fengyun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.trinea.android.common.netstate.NetWorkUtil;
import cn.trinea.android.common.util.ToastUtils;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.index.IndexInviteResp;
import com.jalnero.fengyun.http.util.CommonResponse;
import com.jalnero.fengyun.http.util.HttpManager;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.BackwardSupportUtil;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ShareSDKUtils {

    /**
     * resp supplies every shared field. wxApi is assigned only in shareToWeixin, where it is
     * created afresh on each call.
     */
    private Context context;
    private PopupWindow popupWindow;
    private IndexInviteResp resp;
    private IWXAPI wxApi;

    /**
     * 分享sdk
     */
    public ShareSDKUtils(Context context, IndexInviteResp resp,PopupWindow popupWindow) {
        this.context = context;
        this.resp = resp;
        this.popupWindow = popupWindow;
    }
    /**
     * popupWindow stays null with this constructor, yet the success callbacks of the ShareSDK
     * methods dismiss it. shareToWeixin never reads popupWindow.
     */
    public ShareSDKUtils(Context context, IndexInviteResp resp) {
        this.context = context;
        this.resp = resp;
    }

    /**
     * type 0 sends to the Moments timeline and any other value to a chat session. The toast shows
     * at once, while the message goes out later from a new thread once the icon download finishes
     * or fails.
     */
    public void shareToWeixin(final int type) {
        ToastUtils.show(context,"分享中...");
        // The WeChat app id comes from RuntimeHelper and is registered before every send.
        String appId = RuntimeHelper.getInstance().getAppkey();
        wxApi = WXAPIFactory.createWXAPI(context, appId);
        wxApi.registerApp(appId);
        try{
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = resp.getLink();
            final WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = resp.getTitle();
            msg.description = resp.getDescription();
            // Network reads cannot run on the main thread, so the icon download and the send
            // happen here. The surrounding catch only covers work done before start.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bmp = null;
                    InputStream in = null;
                    try {
                        in = new URL(resp.getIcon()).openStream();
                        bmp = BackwardSupportUtil.BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // A failed download leaves bmp null, and the message is then sent without a
                    // thumbnail. Otherwise the icon is scaled to 150x150, the full-size bitmap is
                    // recycled, and msg.thumbData receives the scaled copy's bytes.
                    if (bmp != null) {
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150 , 150,
                                true);
                        bmp.recycle();
                        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the request's transaction string.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = type == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    wxApi.sendReq(req);
                }
            }).start();
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * 微信
     *
     */
    public void shareWeixin() {
        ToastUtils.show(context,"分享中...");
        // Webpage share: the link becomes the target URL and the icon URL the image.
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(resp.getTitle());
        sp.setText(resp.getDescription());
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(resp.getLink());
        sp.setImageUrl(resp.getIcon());
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Success closes the popup, counts the share and confirms with a toast. Error and
                // cancel only show a toast and leave the popup open.
                popupWindow.dismiss();
                statisticsShareCount();
                ToastUtils.show(context, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

                ToastUtils.show(context, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.show(context, "分享取消");
            }
        });
        wechat.share(sp);
    }

    /**
     * 微信朋友圈
     */
    public void sharePengyouquan() {
        ToastUtils.show(context,"分享中...");
        // Same parameters and listener as shareWeixin, sent to the Moments platform instead of
        // chat.
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle(resp.getTitle());
        sp.setText(resp.getDescription());
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(resp.getLink());
        sp.setImageUrl(resp.getIcon());
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                popupWindow.dismiss();
                statisticsShareCount();
                ToastUtils.show(context, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.show(context, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.show(context, "分享取消");
            }
        });
        wechatMoments.share(sp);
    }

    /**
     * qq
     */
    public void shareQQ() {
        ToastUtils.show(context,"分享中...");
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(resp.getTitle());
        // QQ receives the link as the title's hyperlink instead of through setUrl.
        sp.setTitleUrl(resp.getLink()); // 标题的超链接
        sp.setText(resp.getDescription());
        sp.setImageUrl(resp.getIcon());
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                popupWindow.dismiss();
                statisticsShareCount();
                ToastUtils.show(context, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

                ToastUtils.show(context, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.show(context, "分享取消");
            }
        });
        qq.share(sp);
    }

    /**
     * QQ空间
     */
    public void shareZone() {
        ToastUtils.show(context,"分享中...");
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setTitle(resp.getTitle());
        sp.setTitleUrl(resp.getLink()); // 标题的超链接
        sp.setText(resp.getDescription());
        // QZone additionally names the site, using the response's app name.
        sp.setSite(resp.getApp_name());
        sp.setImageUrl(resp.getIcon());
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                popupWindow.dismiss();
                statisticsShareCount();
                ToastUtils.show(context, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

                ToastUtils.show(context, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.show(context, "分享取消");
            }
        });
        qzone.share(sp);
    }

    /**
     * 新浪
     */
    public void shareSina() {
        ToastUtils.show(context,"分享中...");
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(resp.getTitle());
        // Weibo gets a fixed text instead of the description, and the link goes in as the site
        // URL.
        sp.setText("桔子头条权威资讯平台");
        sp.setSiteUrl(resp.getLink());
        sp.setImageUrl(resp.getIcon());
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                popupWindow.dismiss();
                statisticsShareCount();
                ToastUtils.show(context, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.show(context, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.show(context, "分享取消");
            }
        });
        weibo.share(sp);
    }
    /**
     * 统计分享的数量, nid为0时不统计
     */
    public void statisticsShareCount(){
        // nid 0 means there is no article to count, so nothing is sent. Being offline also returns
        // without sending.
        if(resp.getNid() == 0) return;
        if (!NetWorkUtil.isNetworkConnected(context)) return;
        Map<String,String> params = new HashMap<>();
        // uid is added only when stored: with nid 42 and no stored uid, the request carries just
        // nid=42.
        int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
        if (uid != -1){
            params.put("uid",uid+"");
        }
        params.put("nid",resp.getNid()+"");
        // Both callbacks are empty, so neither the outcome nor a failure of the count request
        // reaches the caller.
        HttpManager.postAsyn(HttpConstant.SHARE_ARTICLE, new HttpManager.ResultCallback<CommonResponse>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(CommonResponse commonResponse) {

            }
        },params);

    }


}
