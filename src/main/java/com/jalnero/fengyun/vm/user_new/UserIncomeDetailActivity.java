/*
 * Shows the income and expense detail screen. A list inside a pull-to-refresh scroll view is
 * filled with ten identical UserIncomeDetail entries through UserIncomeDetailListAdapter, and the
 * back bar closes the screen.
 */
package com.jalnero.fengyun.vm.user_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.model.user_new.UserIncomeDetail;
import com.jalnero.fengyun.vm.adapter.user_new.UserIncomeDetailListAdapter;
import com.jalnero.fengyun.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收支明细(这里用的PullScrollView)
 */

public class UserIncomeDetailActivity extends BaseActivity {
	private RelativeLayout rlBack;
	private TextView tvTitle;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private ScrollListView slvIncomeContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_user_income_detail);
	}

	@Override
	public void initBoot() {

	}

	@Override
	public void initViews() {
		rlBack = findView(R.id.rl_back);
		tvTitle = findView(R.id.tv_title);
		pullToRefreshScrollView = findView(R.id.pull_scroll);
		slvIncomeContent = findView(R.id.slv_income_content);
	}

	@Override
	public void initData(Intent intent) {
		// initData uses the views found in initViews, so it must run after that call.
		tvTitle.setText("收支明细");
		List<UserIncomeDetail> list = new ArrayList<>();
		// Each of the ten entries has the same picture, date, title, content and amount text.
		for (int i = 0; i < 10; i++) {
			UserIncomeDetail item = new UserIncomeDetail();
			item.setUrl("http://i1.hexunimg.cn/2014-08-15/167580248.jpg");
			item.setTime("2014.12.21");
			item.setTitle("阅读文章");
			item.setContent("标题是:。。。。。");
			item.setMoney("+12 ");

			list.add(item);
		}

		UserIncomeDetailListAdapter adapter = new UserIncomeDetailListAdapter(activity, list);
		slvIncomeContent.setAdapter(adapter);

		// Turning focus off keeps the list from taking focus, so the enclosing scroll view is not
		// scrolled down to it when the content is laid out.
		slvIncomeContent.setFocusable(false);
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
		return UserIncomeDetailActivity.class;
	}
}
