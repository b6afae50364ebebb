/*
 * Shows the exchange screen with a title, a header image and two grids, both filled from one list
 * of four gift entries through a single shared adapter. The back bar closes the screen, the record
 * entry opens UserExchangeRecordActivity, and the Alipay entry opens AliPayWithdrawActivity with a
 * bundle flag. initData and initEvents use the views found in initViews, so they must run after
 * it.
 */
package com.jalnero.fengyun.vm.user_new;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.model.user.UserExchangeGift;
import com.jalnero.fengyun.vm.adapter.user_new.UserExchangeCenterGridAdapter;
import com.jalnero.fengyun.vm.user.AliPayWithdrawActivity;
import com.jalnero.fengyun.widget.ScrollGridView;
import com.jalnero.fengyun.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换中心
 */

public class UserExchangeCenterActivity extends BaseActivity {
	private RelativeLayout rlBack;
	private TextView tvTitle;
	private ScrollView scrollView;
	private SimpleDraweeView sdvHead;
	private FrameLayout flExchangeRecord;
	private TextView tvZhifubao;

	private VerticalViewPager vpContent;
	private ScrollGridView sgvExchange;
	private ScrollGridView sgvProp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_user_exchange_center);
	}

	@Override
	public void initBoot() {

	}

	@Override
	public void initViews() {
		rlBack = findView(R.id.rl_back);
		tvTitle = findView(R.id.tv_title);
		scrollView = findView(R.id.scroll_view);
		sdvHead = findView(R.id.sdv_head);
		flExchangeRecord = findView(R.id.fl_exchange_record);
		tvZhifubao = findView(R.id.tv_zhifubao);
		vpContent = findView(R.id.vp_content);
		sgvExchange = findView(R.id.sgv_exchange);
		sgvProp = findView(R.id.sgv_prop);
	}

	@Override
	public void initData(Intent intent) {
		tvTitle.setText("兑换中心");
		sdvHead.setImageURI(Uri.parse("http://scimg.jb51.net/allimg/160716/105-160G61F250436.jpg"));

		List<UserExchangeGift> gifts = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			UserExchangeGift item = new UserExchangeGift();
			item.setUrl("http://image.tianjimedia.com/uploadImages/2015/129/56/J63MI042Z4P8.jpg");
			item.setTitle("30元话费充值");
			item.setMoney("3000金币");
			item.setCount("已兑换" + i);

			gifts.add(item);
		}

		// One adapter instance backs both grids, so the exchange grid and the prop grid show the
		// same four entries.
		UserExchangeCenterGridAdapter adapter = new UserExchangeCenterGridAdapter(activity, gifts);
		sgvExchange.setAdapter(adapter);
		sgvProp.setAdapter(adapter);

		// Filling the grids can move the scroll view, so scrolling back to (0, 0) afterwards opens
		// the page at its top.
		scrollView.smoothScrollTo(0, 0);
	}

	@Override
	public void initEvents() {
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		flExchangeRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the record list without extras; UserExchangeRecordActivity does not read
				// its intent.
				startActivity(UserExchangeRecordActivity.class);
			}
		});

		tvZhifubao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bundle carries the withdrawal mode under "tx_flag", and this entry always
				// sends 2.
				Bundle bundle = new Bundle();
				bundle.putInt("tx_flag", 2);//1为微信提现，2为支付宝提现
				startActivity(AliPayWithdrawActivity.class, bundle);
			}
		});
	}

	@Override
	public Class<?> getClazz() {
		return UserExchangeCenterActivity.class;
	}

	///////////////////////////////viewpager///////////////////////////////////////////////
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				vpContent.setCurrentItem(vpContent.getCurrentItem() + 1);
				handler.sendEmptyMessageDelayed(1, 3000);
			}
		}
	};
}
