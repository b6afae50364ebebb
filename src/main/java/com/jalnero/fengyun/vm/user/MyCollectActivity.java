/*
 * Shows the signed-in user's saved items as a paged pull-to-refresh list, and opens a detail
 * screen when an item is tapped. initData makes the first request. The refresh listener reloads
 * page 1 on pull-down or asks for the next page on pull-up, both through httpMyCollect. The fields
 * page, isFirstLoad, dataList and adapter carry state between these callbacks. The empty-state
 * view appears when the first page fails or the server answers 409 for it.
 */
package com.jalnero.fengyun.vm.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jubao.pullrefreshview.PullToRefreshBase;
import com.jubao.pullrefreshview.PullToRefreshListView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseActivity;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user.UserMyCollectResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.adapter.user.UserMyCollectListAdapter;
import com.jalnero.fengyun.vm.index.IndexNewsShowActivity;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc : 我的收藏
 */
public class MyCollectActivity extends BaseActivity {

	private RelativeLayout rlBack;
	private TextView tvTitle;

	private FrameLayout flNoCollect;
	private PullToRefreshListView prlCollectContent;

	private HttpLoadingDialog httpLoadingDialog;

	/**
	 * Page number sent by the next request: starts at 1, is reset to 1 on pull-down, and goes up
	 * by one after each non-empty 200 response.
	 */
	private int page = 1;
	/**
	 * Stays true until the first non-empty state-1 response creates the adapter; until then it
	 * also keeps the loading dialog hidden.
	 */
	private boolean isFirstLoad = true;

	/**
	 * The same list instance is handed to the adapter, so later responses change it in place and
	 * call notifyDataSetChanged instead of setting a new adapter.
	 */
	private List<UserMyCollectResp> dataList;
	private UserMyCollectListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_mycollect);
	}

	@Override
	public void initBoot() {
		httpLoadingDialog = new HttpLoadingDialog(activity);
	}

	@Override
	public void initViews() {
		rlBack = (RelativeLayout) findView(R.id.rl_back);
		tvTitle = (TextView) findView(R.id.tv_title);
		flNoCollect = (FrameLayout) findView(R.id.fl_no_collect);
		prlCollectContent = (PullToRefreshListView) findView(R.id.prl_collect_content);
	}

	@Override
	public void initData(Intent savedIntent) {
		// Scroll-triggered loading starts on and pull loading off; a short first page reverses
		// both in httpMyCollect.
		prlCollectContent.setPullLoadEnabled(false);
		prlCollectContent.setScrollLoadEnabled(true);
		tvTitle.setText("我的收藏");
		httpMyCollect(1);
	}

	@Override
	public void initEvents() {
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 上下拉加载监听器
		prlCollectContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reset before the call because the request map copies page when it is built.
				page = 1;
				httpMyCollect(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				httpMyCollect(2);
			}
		});

		prlCollectContent.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes dataList directly, since that is the list the adapter
				// displays.
				Intent intent = new Intent(activity, IndexNewsShowActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("news_title", dataList.get(position).getTitle());
				bundle.putString("news_url", dataList.get(position).getUrl());
				bundle.putInt("nid", dataList.get(position).getId());
				bundle.putString("news_video_url", dataList.get(position).getVideo_url());
				bundle.putString("news_author", dataList.get(position).getAuthor());
				bundle.putString("news_time", dataList.get(position).getPosttime());
				bundle.putString("html_url", dataList.get(position).getH5url());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * @Desc : 我的收藏
	 */
	public void httpMyCollect(final int state) {
		// Without a stored uid or token nothing is sent, so neither callback runs for this call.
		int uid = getPreferenceHelper().getInt("uid", -1);
		String token = getPreferenceHelper().getString("token", "");
		if (uid == -1 || token.equals("")) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid + "");
		map.put("token", token);
		map.put("page", page + "");
		// 第一次进入不需要提示dialog
		if (!isFirstLoad) {
			httpLoadingDialog.visible();
		}

		// state 1 means initial load or pull-down and state 2 means pull-up; page was already
		// copied into the map, so changes to it made in the callback only affect the next request.
		HttpManager.postAsyn(HttpConstant.COLLECTION, new HttpManager.ResultCallback<UserMyCollectResp>() {
			@Override
			public void onError(Request request, Exception e) {
				// Only a failed first page swaps the list for the empty view; a failed later page
				// leaves the loaded rows on screen.
				if (page == 1) {
					prlCollectContent.setVisibility(View.GONE);
					flNoCollect.setVisibility(View.VISIBLE);
				}
				if (httpLoadingDialog.isShowing()) {
					httpLoadingDialog.dismiss();
				}
				prlCollectContent.onPullUpRefreshComplete();
				prlCollectContent.onPullDownRefreshComplete();
			}

			@Override
			public void onResponse(UserMyCollectResp response) {
				if (response != null) {
					if (response.getStatus() == 200) {
						if (response.getData() != null && response.getData().size() > 0) {
							prlCollectContent.setVisibility(View.VISIBLE);
							switch (state) {
								//初始加载或下拉
								case 1:
									if (isFirstLoad) {
										dataList = response.getData();
										adapter = new UserMyCollectListAdapter(activity, dataList);
										prlCollectContent.getRefreshableView().setAdapter(adapter);
										isFirstLoad = false;
										// Fewer than 10 items is taken as the last page, so pull
										// loading is turned on and scroll loading off. Example: a
										// first response of 7 items sets the list, flips these
										// flags and moves page to 2.
										if (response.getData().size() < 10) {
											prlCollectContent.setPullLoadEnabled(true);
											prlCollectContent.setScrollLoadEnabled(false);
										}
									} else {
										dataList.clear();
										dataList.addAll(response.getData());
										adapter.notifyDataSetChanged();
									}
									// Example: pull-down sends page 1, a success replaces the rows
									// and page becomes 2; the next pull-up sends 2 and appends.
									page = page + 1;
									break;
								//上拉
								case 2:
									dataList.addAll(response.getData());
									adapter.notifyDataSetChanged();
									page = page + 1;
									break;
							}
						} else {
							// An empty first page only hides the list; page stays unchanged, so
							// the next request asks for the same page.
							if (page == 1) {
								prlCollectContent.setVisibility(View.GONE);
							}
						}
					}

					// Status 409 on the first page means no collection: the empty view shows.
					if (response.getStatus() == 409) {
						if (page == 1) {
							flNoCollect.setVisibility(View.VISIBLE);
						}
					}
				}
				// Runs for null, non-200 and empty responses as well, so the dialog and both
				// refresh indicators are cleared after every response.
				httpLoadingDialog.dismiss();

				prlCollectContent.onPullUpRefreshComplete();
				prlCollectContent.onPullDownRefreshComplete();
			}
		}, map);
	}

	@Override
	public Class<?> getClazz() {
		return MyCollectActivity.class;
	}
}
