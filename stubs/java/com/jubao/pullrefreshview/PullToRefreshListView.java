// Replacement for the jubao pull-to-refresh library's PullToRefreshListView (not served): the
// pull-to-refresh container around a ListView.
package com.jubao.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh ListView. With scroll loading on, showing the last item loads more, once per
 * arrival at the end: again only after the item count changed, the user scrolled away from the
 * end or a refresh began.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private int loadedCount = -1;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                PullToRefreshListView.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem + visibleItemCount < totalItemCount) {
                    // only a scroll by the user, not a relayout, leaves the end
                    if (scrollState != SCROLL_STATE_IDLE) {
                        loadedCount = -1;
                    }
                } else if (totalItemCount > 0 && totalItemCount != loadedCount && isScrollLoadEnabled()
                        && !isPullRefreshing() && !isPullLoading()) {
                    loadedCount = totalItemCount;
                    startPullUp();
                }
            }
        });
    }

    /**
     * Fresh data may be as long as the old, so the next end of the list loads again.
     */
    @Override
    protected void onRefreshStarted() {
        loadedCount = -1;
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = getRefreshableView();
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }
}
