/*
 * Share screen fed by three intent extras: shareImgUrl, shareUrl and shareTitle. The image is
 * loaded into ivShare, and the title and link appear as two lines. One button copies that same
 * two-line text to the clipboard. The other confirms through a dialog and then saves the bitmap
 * ivShare is currently drawing through SaveImageUtils, so the picture is not fetched again.
 */
package com.jalnero.fengyun.vm.user;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.utils.SaveImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShareWeChatActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private TextView tvTitle;
    private Button btnCopyone;
    private Button btnCopytwo;
    private ImageView ivShare;
    /**
     * Taken from the process-wide ImageLoader singleton when the activity object is constructed.
     */
    private ImageLoader imageLoader=ImageLoader.getInstance();
    private String picPath;
    private String shareUrl;
    private String shareTitle;
    private TextView tvLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_share_wechat);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        rlBack= (RelativeLayout) findView(R.id.rl_back);
        tvTitle= (TextView) findView(R.id.tv_title);
        tvLink= (TextView) findView(R.id.tv_link);
        ivShare= (ImageView) findView(R.id.iv_share);
        btnCopyone= (Button) findView(R.id.btn_copyone);
        btnCopytwo= (Button) findView(R.id.btn_copytwo);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("分享到微信好友");
        // getExtras() must be non-null here. A missing key yields null, which string concatenation
        // below turns into the text "null". A non-String value throws ClassCastException.
        picPath=(String)intent.getExtras().get("shareImgUrl");
        shareUrl=(String)intent.getExtras().get("shareUrl");
        shareTitle=(String)intent.getExtras().get("shareTitle");
        // Title, newline, then URL; the copy button builds the identical string.
        tvLink.setText(shareTitle+"\n"+shareUrl);
        // displayImage loads asynchronously, so a save pressed early captures whatever ivShare
        // shows at that moment.
        imageLoader.displayImage(picPath,ivShare);
    }

    @Override
    public void initEvents() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnCopytwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy gives no visible confirmation on this screen.
                ClipboardManager clipboardManager= (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setText(shareTitle+"\n"+shareUrl);
            }
        });
        btnCopyone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog sd=new SweetAlertDialog(activity,SweetAlertDialog.WARNING_TYPE);
                sd.setCanceledOnTouchOutside(true);
                sd.setTitleText("保存图片到本地")
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Enabling the drawing cache lets getDrawingCache render the view into a
                        // bitmap; a view with no size gives null.
                        ivShare.setDrawingCacheEnabled(true);
                        Bitmap imageBitmap=ivShare.getDrawingCache();
                        if (imageBitmap!=null){
                            // The bitmap is handed to SaveImageUtils together with the activity
                            // and the view.
                            new SaveImageUtils(ShareWeChatActivity.this,ivShare).execute(imageBitmap);
                        } else {
                            sweetAlertDialog.setTitleText("保存失败")
                                    .setConfirmText("OK")
                                    .showCancelButton(false)
                                    .setCancelClickListener(null)
                                    .setConfirmClickListener(null)
                                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                            // Returning here keeps the error state from being overwritten by the
                            // success text below.
                            return;
                        }

                        // Reached only when a non-null bitmap was obtained and handed off.
                        sweetAlertDialog.setTitleText("图片已保存")
                                .setConfirmText("OK")
                                .showCancelButton(false)
                                .setCancelClickListener(null)
                                .setConfirmClickListener(null)
                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    }
                }).show();
            }
        });
    }

    @Override
    public Class<?> getClazz() {
        return ShareWeChatActivity.class;
    }
}
