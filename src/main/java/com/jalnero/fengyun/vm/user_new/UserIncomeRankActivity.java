/*
 * Shows an income ranking board. initData picks the title from the "name" extra, loads the user's
 * head image and calls httpIncome. httpIncome posts uid, token and the board choice to the
 * score-sort endpoint through HttpManager and fills the list from the response. The screen expects
 * to be started with extras, as UserFragment2 does with "name" set to 0 or 1.
 */
package com.jalnero.fengyun.vm.user_new;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user.UserIncomeRankResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.adapter.user_new.UserIncomeRankListAdapter;
import com.squareup.okhttp.Request;

import java.util.HashMap;

/**
 * 今日收入榜／总收入榜
 */

public class UserIncomeRankActivity extends BaseActivity {
	private RelativeLayout rlBack;
	private TextView tvTitle;
	private SimpleDraweeView sdvMyHead;
	private ListView lvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_user_income_rank);
	}

	@Override
	public void initBoot() {

	}

	@Override
	public void initViews() {
		rlBack = findView(R.id.rl_back);
		tvTitle = findView(R.id.tv_title);
		sdvMyHead = findView(R.id.sdv_my_head);
		lvContent = findView(R.id.lv_content);
	}

	@Override
	public void initData(Intent intent) {
		// Bundle.getInt returns 0 for a missing key, so a bundle without "name" shows the today
		// board. Any value other than 0, such as 1, shows the total board.
		int name = intent.getExtras().getInt("name");
		if(name == 0) {
			tvTitle.setText("今日收入榜");
		} else {
			tvTitle.setText("总收入榜");
		}

		sdvMyHead.setImageURI(Uri.parse("http://pic36.nipic.com/20131128/11748057_141932278338_2.jpg"));

		httpIncome();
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
		return UserIncomeRankActivity.class;
	}

	////////////////////////////////http/////////////////////////////////////////////////
	public void httpIncome() {
		// httpIncome returns without a request when there is no network, when the stored uid is -1
		// (the default when none is saved), or when the stored token is empty.
		if(! hasNetWork()) {
			return;
		}

		int uid = getPreferenceHelper().getInt("uid", -1);
		String token = getPreferenceHelper().getString("token", "");
		if(uid == -1 || ! isNotEmpty(token)) {
			return;
		}

		HashMap<String, String> params = new HashMap<>();
		params.put("uid", uid + "");
		params.put("token", token);
		// The board to rank by: 0 today's, 1 the total.
		params.put("name", getIntent().getExtras().getInt("name") + "");
		HttpManager.postAsyn(HttpConstant.SCORE_SORT, new HttpManager.ResultCallback<UserIncomeRankResp>() {
			@Override
			public void onError(Request request, Exception e) {

			}

			@Override
			public void onResponse(UserIncomeRankResp response) {
				// A null response and onError both leave the list as it was. Status 200 fills the
				// list from the data's sort list, and any other status shows the server's message
				// as a toast.
				if(response != null) {
					if(response.getStatus() == 200) {

						UserIncomeRankListAdapter adapter = new UserIncomeRankListAdapter(activity, response.getData().getSort());
						lvContent.setAdapter(adapter);

					} else {
						showToast(response.getMessage());
					}
				}
			}
		}, params);
	}
}
