/*
 * Shows the exchange record list. initViews finds the back bar, title, empty-state layout and
 * pull-to-refresh list, initData fills the list with ten identical entries through
 * UserExchangeRecordListAdapter, and initEvents makes the back bar close the screen.
 */
package com.jalnero.fengyun.vm.user_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jubao.pullrefreshview.PullToRefreshListView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.entity.user.UserExchangeRecordResp;
import com.jalnero.fengyun.vm.adapter.user_new.UserExchangeRecordListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录
 */

public class UserExchangeRecordActivity extends BaseActivity {
	private RelativeLayout rlBack;
	private TextView tvTitle;
	private LinearLayout llEmpty;
	private PullToRefreshListView prlRecordContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_user_exchange_record);
	}

	@Override
	public void initBoot() {

	}

	@Override
	public void initViews() {
		rlBack = findView(R.id.rl_back);
		tvTitle = findView(R.id.tv_title);
		llEmpty = findView(R.id.ll_empty);
		prlRecordContent = findView(R.id.prl_record_content);
	}

	@Override
	public void initData(Intent intent) {
		tvTitle.setText("兑换记录");
		// The empty-state layout stays hidden because the list built below always has ten entries.
		llEmpty.setVisibility(View.GONE);

		List<UserExchangeRecordResp> list = new ArrayList<>();
		// All ten entries carry the same title, date, state and amount text.
		for (int i = 0; i < 10; i++) {
			UserExchangeRecordResp item = new UserExchangeRecordResp();
			item.setTitle("收徒2倍积分");
			item.setCreate_time("2015.08.25");
			item.setState("兑换成功");
			item.setMessage("3000积分");

			list.add(item);
		}

		UserExchangeRecordListAdapter adapter = new UserExchangeRecordListAdapter(activity, list);
		// The adapter goes on the ListView returned by getRefreshableView, not on the
		// pull-to-refresh wrapper itself.
		prlRecordContent.getRefreshableView().setAdapter(adapter);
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

	@Override
	public Class<?> getClazz() {
		return UserExchangeRecordActivity.class;
	}
}
