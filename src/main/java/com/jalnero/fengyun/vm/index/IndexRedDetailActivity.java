/*
 * Shows a reward amount fetched from the server and lets the user share it as a generated image.
 * On start, initData calls httpWin, which posts the stored uid and token and writes the returned
 * text into tvMoney. The share button opens popShare, which asks the server for share data and
 * only then wires four share targets; on a worker thread, each target loads the icon, stamps an
 * amount on it with getMyBitmap, lays a QR code of the link over it with mergeBitmap, saves the
 * result to the media store and hands it to another app or to ShareSDK. getMyBitmap stores the
 * icon size in btW and btH, which mergeBitmap reads, so it must run first. Leaving by the back row
 * or the Back key posts the same EventBus event.
 */
package com.jalnero.fengyun.vm.index;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.trinea.android.common.util.ToastUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.index.IndexInviteResp;
import com.jalnero.fengyun.http.entity.index.IndexRedTaskWinResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.utils.MyEvent;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class IndexRedDetailActivity extends BaseActivity {

    private LinearLayout llBack;
    private TextView tvMoney;
    private Button btnShare;

    /**
     * Side length in pixels of the QR bitmap from createQRImage. mergeBitmap pastes it unscaled at
     * 23% of the icon width, so the code only fits fully on icons at least about 455 pixels wide
     * (350 / 0.77 ≈ 454.5); on a narrower icon the right edge is cut off.
     */
    private static final int QR_WIDTH = 350;
    private static final int QR_HEIGHT = 350;
    private HttpLoadingDialog httpLoadingDialog;
    private ImageLoader imageLoader;
    /**
     * Width and height of the last icon passed to getMyBitmap. mergeBitmap places the QR code from
     * these, so they only match an icon after getMyBitmap has run on it.
     */
    private int btW;
    private int btH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_index_red_detail);
    }

    @Override
    public void initBoot() {
        httpLoadingDialog = new HttpLoadingDialog(activity);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void initViews() {
        llBack = (LinearLayout) findView(R.id.ll_back);
        tvMoney = (TextView) findView(R.id.tv_money);
        btnShare = (Button) findView(R.id.btn_share);
    }

    @Override
    public void initData(Intent intent) {
        // Loads the amount as soon as the screen gets its intent; the intent itself is not read.
        httpWin();
    }

    @Override
    public void initEvents() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts "get_red_task" before finishing. onKeyDown posts the same event for the
                // Back key, so subscribers to that event are told on both ways out.
                EventBus.getDefault().post(new MyEvent("get_red_task"));
                finish();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popShare();
            }
        });
    }

    /**
     * Posts uid and token to NEW_TASK_MONEY. With no network, no stored uid (the default -1) or an
     * empty token, it returns without a request or any message.
     */
    public void httpWin() {
        if (hasNetWork()) {
            int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
            String token = AppApplication.getPreferenceHelper().getString("token", "");
            if (uid != -1 && isNotEmpty(token)) {
                Map<String, String> map = new HashMap<>();
                map.put("uid", uid + "");
                map.put("token", token);
                // The loading dialog is shown only once the checks pass. It is dismissed in both
                // onError and onResponse, whatever the status.
                httpLoadingDialog.visible();
                HttpManager.postAsyn(HttpConstant.NEW_TASK_MONEY, new HttpManager.ResultCallback<IndexRedTaskWinResp>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        httpLoadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(final IndexRedTaskWinResp response) {
                        if (response != null) {
                            if (response.getStatus() == 200) {
                                // The data string is shown as is. A null response or any status
                                // other than 200 leaves the previous text in place.
                                tvMoney.setText(response.getData());
                            }
                        }
                        httpLoadingDialog.dismiss();
                    }
                }, map);
            }
        }
    }

    /**
     * Opens a full-screen share popup at once, then asks for the share data. The four share
     * buttons get listeners only when that reply has status 200. Until then tapping them does
     * nothing; a failed request closes the popup with a message.
     */
    public void popShare() {
        View contentView = getLayoutInflater().inflate(R.layout.pop_red_share, null);
        // The last argument makes the popup focusable. With MATCH_PARENT both ways it covers the
        // whole screen, so llPopContent acts as the dimmed backdrop that closes it.
        final PopupWindow mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopWindow.setContentView(contentView);
        //设置PopupWindow可获得焦点
        mPopWindow.setFocusable(true);
        //设置PopupWindow的背景
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置PopupWindow是否能响应外部点击事件
        mPopWindow.setOutsideTouchable(true);
        //控制PopupWindow内容
        LinearLayout llPopContent = (LinearLayout) contentView.findViewById(R.id.ll_pop_content);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        TextView tvWeixin = (TextView) contentView.findViewById(R.id.tv_weixin);
        TextView tvPengyouquan = (TextView) contentView.findViewById(R.id.tv_pengyouquan);
        TextView tvQQ = (TextView) contentView.findViewById(R.id.tv_qq);
        TextView tvZone = (TextView) contentView.findViewById(R.id.tv_zone);
        // Alpha 150 out of 255 leaves the backdrop about 59% opaque. The layout must give
        // ll_pop_content a background, or getBackground() returns null here.
        llPopContent.getBackground().setAlpha(150);
        //设置监听
        llPopContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        if (hasNetWork()) {
            final int uid = AppApplication.getPreferenceHelper().getInt("uid", -1);
            String token = AppApplication.getPreferenceHelper().getString("token", "");
            Map<String, String> map = new HashMap<>();
            if (uid != -1 && !TextUtils.isEmpty(token)) {
                map.put("token", token);
                map.put("uid", uid + "");
                // This reply arrives asynchronously, after showAtLocation at the end of the method
                // has already opened the popup.
                HttpManager.postAsyn(HttpConstant.NEW_USER_TASK_SHARE, new HttpManager.ResultCallback<IndexInviteResp>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A request failure closes the popup and shows a retry toast, so the user
                        // never sees buttons that would do nothing.
                        mPopWindow.dismiss();
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(final IndexInviteResp response) {
                        if (response != null) {
                            if (response.getStatus() == 200) {
                                // Each listener captures this response, so every tap rebuilds the
                                // share image from the same reply data and starts its own thread.
                                tvWeixin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showToast("分享中请稍等...");
                                        // The image work runs off the main thread because
                                        // loadImageSync blocks until the icon is fetched and
                                        // decoded.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Bitmap icon = imageLoader.loadImageSync(response.getData().getIcon());
                                                // If the icon can't be loaded the thread just ends,
                                                // and the toast shown on tap is the only feedback.
                                                if (icon == null) {
                                                    return;
                                                }
                                                Bitmap bitmap = createQRImage(response.getData().getLink());
                                                // The title is parsed as a number and divided by
                                                // 1000 for display: a title of "2500" gives the text
                                                // "￥2.5", and "5000" gives "￥5.0".
                                                Bitmap bimap = getMyBitmap(icon, "￥" + (Double.parseDouble(response.getData().getTitle()) / 1000));
                                                // getMyBitmap has to run before this call because it
                                                // sets btW and btH, which place the QR code on the
                                                // image.
                                                Bitmap merge_Bitmap = mergeBitmap(bimap, bitmap);
                                                ContentResolver cr = getContentResolver();
                                                // insertImage writes the merged bitmap into the
                                                // shared image store and returns its content URI as
                                                // a string. That URI is what the receiving app is
                                                // given.
                                                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(cr,
                                                        merge_Bitmap, null, null));
                                                Intent intent = new Intent();
                                                // The intent names a fixed package and activity
                                                // class instead of using a chooser, so it goes
                                                // straight to that one screen.
                                                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                                                intent.setComponent(comp);
                                                intent.setAction(Intent.ACTION_SEND);
                                                intent.setType("image/*");
                                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                                startActivity(intent);
                                            }
                                        }).start();
                                    }
                                });
                                tvPengyouquan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showToast("分享中请稍等...");
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Bitmap icon = imageLoader.loadImageSync(response.getData().getIcon());
                                                if (icon == null) {
                                                    return;
                                                }
                                                Bitmap bitmap_c = createQRImage(response.getData().getLink());
                                                Bitmap bimap = getMyBitmap(icon, "￥" + (Double.parseDouble(response.getData().getTitle()) / 1000));
                                                Bitmap merge_Bitmap = mergeBitmap(bimap, bitmap_c);
                                                ContentResolver cr = getContentResolver();
                                                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(cr,
                                                        merge_Bitmap, null, null));
                                                Intent intent = new Intent();
                                                // Same image pipeline as the branch above, but it
                                                // targets a different activity class and uses
                                                // ACTION_SEND_MULTIPLE with a one-item URI list.
                                                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                                                intent.setComponent(comp);
                                                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                                intent.setType("image/*");
                                                // The description and the link, joined by a newline,
                                                // travel under the "Kdescription" key next to the
                                                // image.
                                                intent.putExtra("Kdescription", response.getData().getDescription() + "\n" + response.getData().getLink());
                                                ArrayList<Uri> imageUris = new ArrayList<>();
                                                imageUris.add(uri);
                                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                                                activity.startActivity(intent);
                                            }
                                        }).start();
                                    }
                                });
                                tvQQ.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showToast("分享中请稍等...");
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Bitmap icon = imageLoader.loadImageSync(response.getData().getIcon());
                                                if (icon == null) {
                                                    return;
                                                }
                                                Bitmap bitmap_c = createQRImage(response.getData().getLink());
                                                Bitmap bimap = getMyBitmap(icon, "￥" + (Double.parseDouble(response.getData().getTitle()) / 1000));
                                                Bitmap merge_Bitmap = mergeBitmap(bimap, bitmap_c);
                                                ContentResolver cr = getContentResolver();
                                                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(cr,
                                                        merge_Bitmap, null, null));
                                                // ShareSDK's share params take a file path, so the
                                                // content URI from insertImage is turned back into a
                                                // path with getRealFilePath. The QZone branch below
                                                // does the same.
                                                String path = getRealFilePath(activity, uri);


                                                QQ.ShareParams qqParams = new QQ.ShareParams();
                                                qqParams.setImagePath(path);
                                                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                                                // Only a completed share closes the popup. Failure
                                                // and cancel only show a toast and leave it open so
                                                // the user can try again.
                                                qq.setPlatformActionListener(new PlatformActionListener() {
                                                    @Override
                                                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                                        mPopWindow.dismiss();
                                                        ToastUtils.show(activity, "分享成功");
                                                    }

                                                    @Override
                                                    public void onError(Platform platform, int i, Throwable throwable) {
                                                        ToastUtils.show(activity, "分享失败");
                                                    }

                                                    @Override
                                                    public void onCancel(Platform platform, int i) {
                                                        ToastUtils.show(activity, "分享取消");
                                                    }
                                                });
                                                qq.share(qqParams);
                                            }
                                        }).start();
                                    }
                                });
                                tvZone.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showToast("分享中请稍等...");
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Bitmap icon = imageLoader.loadImageSync(response.getData().getIcon());
                                                if (icon == null) {
                                                    return;
                                                }
                                                Bitmap bitmap_c = createQRImage(response.getData().getLink());
                                                Bitmap bimap = getMyBitmap(icon, "￥" + (Double.parseDouble(response.getData().getTitle()) / 1000));
                                                Bitmap merge_Bitmap = mergeBitmap(bimap, bitmap_c);
                                                ContentResolver cr = getContentResolver();
                                                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(cr,
                                                        merge_Bitmap, null, null));
                                                String path = getRealFilePath(activity, uri);
                                                // Same as the QQ branch but through ShareSDK's QZone
                                                // platform, with its own listener that behaves the
                                                // same way.
                                                QZone.ShareParams qzoneParams = new QZone.ShareParams();
                                                qzoneParams.setImagePath(path);
                                                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                                                qzone.setPlatformActionListener(new PlatformActionListener() {
                                                    @Override
                                                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                                        mPopWindow.dismiss();
                                                        ToastUtils.show(activity, "分享成功");
                                                    }

                                                    @Override
                                                    public void onError(Platform platform, int i, Throwable throwable) {
                                                        ToastUtils.show(activity, "分享失败");
                                                    }

                                                    @Override
                                                    public void onCancel(Platform platform, int i) {
                                                        ToastUtils.show(activity, "分享取消");
                                                    }
                                                });
                                                qzone.share(qzoneParams);
                                            }
                                        }).start();
                                    }
                                });
                            }
                        }
                    }
                }, map);
            }
        }
        // Anchored on btnShare only so there is a window token. With CENTER gravity and zero
        // offsets, the full-screen popup covers the activity.
        mPopWindow.showAtLocation(btnShare, Gravity.CENTER, 0, 0);
    }

    /**
     * 在图片中插入一段文字
     */
    private Bitmap getMyBitmap(Bitmap originalBitmap, String num) {
        Bitmap bitmap;
        // Records the icon size in fields that mergeBitmap later reads for the QR offset, which
        // ties the two calls together.
        btW = originalBitmap.getWidth();
        btH = originalBitmap.getHeight();
        bitmap = Bitmap.createBitmap(btW, btH, Config.ARGB_8888); // 创建一个相同大小的图片
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(originalBitmap, 0, 0, null); // 首先绘制原图
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.color_c42b2b));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(2);
        // The 40-pixel text size is fixed while the position scales with the icon, so on small
        // icons the amount takes up a larger share of the image.
        textPaint.setTextSize(40);
        // 文字位置按原图宽高比例计算
        int xpos = (int) (btW * 0.38);
        int ypos = (int) (btH * 0.190);
        // drawText's y is the text baseline. For a 1000×1500 icon the amount starts at x=380 with
        // its baseline at y=285.
        canvas.drawText(num, xpos, ypos, textPaint);
        return bitmap;
    }

    /**
     * Draws firstBitmap as the base, then draws secondBitmap at its own size, offset by 23% of btW
     * and 40.4% of btH. For a 1000×1500 icon, the 350×350 QR code covers x 230–580 and y 606–956.
     * The result keeps firstBitmap's size and config, so anything past its edges is cut off.
     */
    private Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        Bitmap bitmap = Bitmap.createBitmap(firstBitmap.getWidth(),
                firstBitmap.getHeight(), firstBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(firstBitmap, new Matrix(), null);
        canvas.drawBitmap(secondBitmap, (int) (btW * 0.23), (int) (btH * 0.404), null);
        return bitmap;
    }

    /**
     * Returns null for a null or empty url, or when ZXing throws WriterException. Otherwise it
     * returns a 350×350 ARGB_8888 bitmap with black modules on white.
     */
    public Bitmap createQRImage(String url) {
        Bitmap bitmap = null;
        try {
            if (url == null || "".equals(url) || url.length() < 1) {
                return bitmap;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // Sets the UTF-8 hint so that non-ASCII characters in the link are encoded as UTF-8
            // bytes.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter()
                    .encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
            // Row-major buffer: pixel (x, y) sits at index y*350+x, so (10, 2) is at 710.
            // setPixels below reads it with QR_WIDTH as the stride.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Maps a URI to a filesystem path. No scheme or the file scheme returns the URI's path. The
     * content scheme queries the media DATA column and returns the first row's value. A null URI,
     * any other scheme, an empty cursor or a missing column gives null.
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri)
            return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Posts the same event as the back row, then passes the key on to BaseActivity, which
        // still handles Back as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new MyEvent("get_red_task"));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Class<?> getClazz() {
        return IndexRedDetailActivity.class;
    }
}
