/*
 * Shows the user's replies as a paged pull-to-refresh list inside a fragment. initData loads page
 * 1. The refresh listener reloads from page 1 on pull-down or asks for the next page on pull-up,
 * all through httpGetData. The fields page, isFirstLoad, dataList and adapter carry the paging
 * state between responses. An empty first page swaps the list for an empty view.
 */
package com.jalnero.fengyun.vm.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jubao.pullrefreshview.PullToRefreshBase;
import com.jubao.pullrefreshview.PullToRefreshListView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.base.BaseFragment;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.http.entity.user.UserNewsReplyResp;
import com.jalnero.fengyun.http.util.HttpManager;
import com.jalnero.fengyun.vm.adapter.user.UserNewsReplyAdapter;
import com.mirror.common.commondialog.httploadingdialog.HttpLoadingDialog;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc : 我的回复
 */
public class MyReplyFragment extends BaseFragment {

	private FrameLayout flEmpty;
	private PullToRefreshListView prlCollectContent;

	/**
	 * Page number put into the next request; it is reset to 1 on pull-down and increased only
	 * after a non-empty 200 response.
	 */
	private int page = 1;
	/**
	 * Decides whether a state-1 response builds the adapter or refills its existing list; it turns
	 * false after the first non-empty one.
	 */
	private boolean isFirstLoad = true;

	private HttpLoadingDialog httpLoadingDialog;

	/**
	 * Shared with the adapter, so refreshes clear or extend this list in place.
	 */
	private List<UserNewsReplyResp> dataList;
	private UserNewsReplyAdapter adapter;

	@Override
	public View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myreply, container, false);
	}

	@Override
	public void initBoot() {
		httpLoadingDialog = new HttpLoadingDialog(activity);
	}

	@Override
	public void initViews() {
		flEmpty = (FrameLayout) findView(R.id.fl_empty);
		prlCollectContent = (PullToRefreshListView) findView(R.id.prl_collect_content);
	}

	@Override
	public void initData(Bundle arguments) {
		// The request is issued before the load flags are set. If its response arrives after these
		// two lines, a short first page's settings replace them.
		httpGetData(1);
		prlCollectContent.setPullLoadEnabled(false);
		prlCollectContent.setScrollLoadEnabled(true);
	}

	@Override
	public void initEvents() {
		// 上下拉加载监听器
		prlCollectContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Must come before the call, because httpGetData copies page into the request map.
				page = 1;
				httpGetData(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				httpGetData(2);
			}
		});
	}

	/**
	 * @Desc : 我的回复
	 */
	public void httpGetData(final int state) {
		// state 1 replaces the list (initial load or pull-down) and state 2 appends (pull-up). The
		// loading dialog is shown on every call, including the first.
		String token = getPreferenceHelper().getString("token", "");
		int uid = getPreferenceHelper().getInt("uid", -1);

		Map<String, String> map = new HashMap<String, String>();
		map.put("token", token);
		map.put("uid", uid + "".trim());
		map.put("page", page + "");
		httpLoadingDialog.visible();
		HttpManager.postAsyn(HttpConstant.NEWS_REPLY, new HttpManager.ResultCallback<UserNewsReplyResp>() {
			@Override
			public void onError(Request request, Exception e) {
				// A failed first page hides the list; a failed later page keeps the rows already
				// loaded.
				if (page == 1) {
					prlCollectContent.setVisibility(View.GONE);
				}
				if (httpLoadingDialog.isShowing()) {
					httpLoadingDialog.dismiss();
				}
				prlCollectContent.onPullUpRefreshComplete();
				prlCollectContent.onPullDownRefreshComplete();
			}

			@Override
			public void onResponse(UserNewsReplyResp response) {
				if (response != null) {
					if (response.getStatus() == 200) {
						if (response.getData() != null && response.getData().size() > 0) {
							// Hides the empty view that an earlier empty first page may have
							// shown.
							flEmpty.setVisibility(View.GONE);
							switch (state) {
								//初始加载或下拉
								case 1:
									if (isFirstLoad) {
										dataList = response.getData();
										adapter = new UserNewsReplyAdapter(activity, dataList);
										prlCollectContent.getRefreshableView().setAdapter(adapter);
										isFirstLoad = false;
										// Fewer than 10 rows on the first load is treated as the
										// end: pull loading goes on and scroll loading off.
										// Example: 4 replies fill the list and page moves to 2.
										if (response.getData().size() < 10) {
											prlCollectContent.setPullLoadEnabled(true);
											prlCollectContent.setScrollLoadEnabled(false);
										}
									} else {
										dataList.clear();
										dataList.addAll(response.getData());
										adapter.notifyDataSetChanged();
									}
									page = page + 1;
									break;
								//上拉
								case 2:
									// Appends to the same list the adapter holds, then redraws;
									// page then advances, so the next pull-up asks for the
									// following page.
									dataList.addAll(response.getData());
									adapter.notifyDataSetChanged();
									page = page + 1;
									break;
							}
						} else if (page == 1) {
							// An empty first page shows the empty view; page stays unchanged.
							flEmpty.setVisibility(View.VISIBLE);
							prlCollectContent.setVisibility(View.GONE);
						}
					}
				}
				// Runs for null, non-200 and empty responses too, so the dialog and both refresh
				// indicators are cleared after every response.
				httpLoadingDialog.dismiss();

				prlCollectContent.onPullUpRefreshComplete();
				prlCollectContent.onPullDownRefreshComplete();
			}
		}, map);
	}

	@Override
	public Class<?> getClazz() {
		return MyReplyFragment.class;
	}
}
