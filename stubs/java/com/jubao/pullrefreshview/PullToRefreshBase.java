// Replacement for the jubao pull-to-refresh library's PullToRefreshBase (not served): a header,
// the refreshable view and a footer in a vertical LinearLayout, with pull-down refresh and
// pull-up (tap or scroll) loading reported to an OnRefreshListener.
package com.jubao.pullrefreshview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container. Children: 0 the header ("正在刷新..." while refreshing), 1 the
 * refreshable view, 2 the footer ("点击加载更多" when pull loading is on, "正在加载..." while
 * loading). A downward drag of more than 60 px that starts with the view at its top refreshes.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Told when the user asks for fresh data (pull down) or for more data (pull up).
     */
    public interface OnRefreshListener<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_DISTANCE = 60;

    private final TextView header;
    private final TextView footer;
    private final T refreshableView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRefreshListener<T> listener;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    private boolean refreshing;
    private boolean loading;
    private float downY = -1;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = createLabel(context);
        header.setText("正在刷新...");
        footer = createLabel(context);
        refreshableView = createRefreshableView(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pullLoadEnabled) {
                    startPullUp();
                }
            }
        });
    }

    private static TextView createLabel(Context context) {
        TextView label = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.GRAY);
        label.setVisibility(GONE);
        return label;
    }

    /**
     * The wrapped view, built with default attributes.
     */
    protected abstract T createRefreshableView(Context context);

    /**
     * True when the wrapped view shows its top, so a downward drag means refresh.
     */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
        updateFooter();
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    protected boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    protected boolean isPullRefreshing() {
        return refreshing;
    }

    protected boolean isPullLoading() {
        return loading;
    }

    /**
     * Shows the header now and asks the listener for fresh data after delayMillis.
     */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        if (refreshing) {
            return;
        }
        setRefreshing(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshing && listener != null) {
                    listener.onPullDownToRefresh(PullToRefreshBase.this);
                }
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        setRefreshing(false);
    }

    public void onPullUpRefreshComplete() {
        loading = false;
        updateFooter();
    }

    /**
     * Starts loading more unless a refresh or load is running.
     */
    protected void startPullUp() {
        if (refreshing || loading || listener == null) {
            return;
        }
        loading = true;
        updateFooter();
        listener.onPullUpToRefresh(this);
    }

    private void startPullDown() {
        if (refreshing || loading || listener == null) {
            return;
        }
        setRefreshing(true);
        listener.onPullDownToRefresh(this);
    }

    /**
     * Called when a pull-down refresh begins.
     */
    protected void onRefreshStarted() {
    }

    private void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            onRefreshStarted();
        }
        header.setVisibility(refreshing ? VISIBLE : GONE);
    }

    private void updateFooter() {
        if (loading) {
            footer.setText("正在加载...");
        } else {
            footer.setText("点击加载更多");
        }
        footer.setVisibility(loading || pullLoadEnabled ? VISIBLE : GONE);
    }

    /**
     * Watches every gesture on its way to the children: a drag down of more than 60 px that
     * began at the top starts the pull-down refresh.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = isReadyForPullDown() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE) {
                    downY = -1;
                    startPullDown();
                }
                break;
            default:
                downY = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
