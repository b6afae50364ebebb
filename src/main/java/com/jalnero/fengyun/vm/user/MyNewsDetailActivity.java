/*
 * Fetches one system message by the id passed in the launching intent and shows its title,
 * creation time, text and optional image. initData stores the id in mnid and calls getNotice.
 * getNotice posts the token, message id and uid, then fills the views from the response. The image
 * is loaded as a full-size bitmap, and the view's height is set so the picture spans the screen
 * width at its own aspect ratio.
 */
package com.jalnero.fengyun.vm.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user.UserNewsSysDetailResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * @Desc : 消息详情展示
 */
public class MyNewsDetailActivity extends BaseActivity {

	private RelativeLayout rlBack;
	private TextView tvTitle, tvNoticeTitle, tvCreateTime, tvContent;
	private HttpLoadingDialog httpLoadingDialog;

	private ImageView ivSystem;
	private String mnid;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_mynewsdetail);
	}

	@Override
	public void initBoot() {
		imageLoader = ImageLoader.getInstance();
		httpLoadingDialog = new HttpLoadingDialog(activity);
	}

	@Override
	public void initViews() {
		rlBack = (RelativeLayout) findView(R.id.rl_back);
		tvTitle = (TextView) findView(R.id.tv_title);
		tvNoticeTitle = (TextView) findView(R.id.tv_noticeTitle);
		tvCreateTime = (TextView) findView(R.id.tv_createTime);
		tvContent = (TextView) findView(R.id.tv_content);
		ivSystem = (ImageView) findView(R.id.iv_system);
	}

	@Override
	public void initData(Intent savedIntent) {
		tvTitle.setText("消息内容");
		Intent it = getIntent();
		// The extra must be stored as a String, because it is cast here and then sent unchanged as
		// the nid parameter.
		mnid = (String) it.getExtras().get("mnid");
		getNotice();
	}

	@Override
	public void initEvents() {
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * @Desc :	获取图文公告
	 */
	public void getNotice() {
		// If nothing is stored, the defaults are sent as they are: an empty token and uid -1.
		String token = getPreferenceHelper().getString("token", "");
		int uid = getPreferenceHelper().getInt("uid", -1);

		Map<String,String> map = new HashMap<String, String>();
		map.put("token",token);
		map.put("nid",mnid);
		// The trim applies only to the empty literal, so the value is just uid as text.
		map.put("uid",uid+"".trim());
		httpLoadingDialog.visible();
		HttpManager.postAsyn(HttpConstant.NEWS_SYSTEM_DETAIL, new HttpManager.ResultCallback<UserNewsSysDetailResp>() {
			@Override
			public void onError(Request request, Exception e) {
				httpLoadingDialog.dismiss();
			}

			@Override
			public void onResponse(UserNewsSysDetailResp response) {
				// A null response leaves the views as laid out; a non-200 status shows the
				// server's message instead.
				if (response != null) {
					if (response.getStatus() == 200) {
						tvNoticeTitle.setText(response.getData().getTitle());
						tvCreateTime.setText(response.getData().getCreate_time());
						tvContent.setText(response.getData().getContent());
						String img = response.getData().getImg();
						if (isNotEmpty(img)) {
							// Target.SIZE_ORIGINAL asks Glide for the bitmap at full size, so
							// resource's width and height are the image's real dimensions, and the
							// height formula uses them.
							Glide.with(activity)
									.load(img)
									.asBitmap()
									.into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
										@Override
										public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
											//获取屏幕分辨率对象
											WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
											//获取屏幕宽度
											int width = wm.getDefaultDisplay().getWidth();
											//高度计算公式: (屏幕宽度除以图片原始宽度)*原始高度
											int height = width * resource.getHeight() / resource.getWidth();
											// Example: a screen width of 1080 and a 600x400 image
											// give 1080*400/600 = 720. Multiplying before dividing
											// keeps the integer result from losing the ratio.
											ViewGroup.LayoutParams para = ivSystem.getLayoutParams();
											para.height = height;
											ivSystem.setLayoutParams(para);
											ivSystem.setImageBitmap(resource);
										}
									});
						}
					} else {
						showToast(response.getMessage());
					}
				}
				// Dismissed for null responses and for every status, not just 200.
				httpLoadingDialog.dismiss();
			}
		}, map);
	}

	@Override
	public Class<?> getClazz() {
		return MyNewsDetailActivity.class;
	}
}
