/*
 * Extends ListView with a pull-down refresh header and a load-more footer, both hidden by a
 * negative top padding equal to their measured height. onTouchEvent moves the header's padding
 * with the finger and drives currentState. On release it either hides the header again or enters
 * the refreshing state and calls onRefresh. onScrollStateChanged shows the footer and calls
 * onLoadMore once the last row is visible. The owner must call onFinish after each load to hide
 * whichever of the two is showing. XML attributes read in the constructor switch pull-down,
 * load-more and the time label on or off.
 */
package com.jalnero.fengyun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnero.fengyun.R;

import java.text.SimpleDateFormat;

public class MyRefreshListView extends ListView implements AbsListView.OnScrollListener {
    private static final int PULL_DOWN = 1;// 下拉
    private static final int REREESHING = 2;// 刷新
    private static final int RELEASE_REFRESH = 3;// 松开刷新

    /**
     * Goes PULL_DOWN to RELEASE_REFRESH when a drag pulls the header past its full height, and
     * back when dragged up again. It goes to REREESHING on release or refresh(), and returns to
     * PULL_DOWN only in onFinish.
     */
    private int currentState = PULL_DOWN;// 当前状态

    private View headerView;
    /**
     * Measured once in initHeaderView; the header's top padding runs from minus this value
     * (hidden) upward as the finger moves.
     */
    private int headerViewHright;
    private ImageView iv_header;
    private ProgressBar pb_header;
    private TextView tv_state, tv_time;
    private RotateAnimation upRa, downRa;

    private int downY;
    private float moveY;

    private View footerView;
    private int footerViewHeight;
    /**
     * isLoadingMore marks a load-more in progress until onFinish clears it, while isLoading is the
     * switch that allows load-more at all.
     */
    private boolean isLoadingMore = false;
    private boolean isLoading = true;

    /**
     * When false, ACTION_UP and ACTION_MOVE skip all header handling and the touch goes straight
     * to ListView.
     */
    private boolean isRefresh = true;

    private OnRefreshListener mOnRefreshListener;
    private boolean isShowTime = false;
    private Context context;

    public MyRefreshListView(Context context) {
        this(context, null);
    }


    public MyRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The three flags are read before initHeaderView runs, because it checks isShowTime to
        // hide the time label. The TypedArray is recycled once they are copied.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyRefreshListView);
        isLoading = a.getBoolean(R.styleable.MyRefreshListView_isLoading, true);
        isRefresh = a.getBoolean(R.styleable.MyRefreshListView_isRefresh, true);
        isShowTime = a.getBoolean(R.styleable.MyRefreshListView_isShowTime, false);
        a.recycle();
        initHeaderView();
        initAnim();
        initFooterView();// 初始化脚布局
        setOnScrollListener(this);// 设置滚动的监听
    }

    private void initFooterView() {
        footerView = View.inflate(getContext(), R.layout.listview_footer, null);
        // measure(0, 0) passes an unspecified measure spec, so the measured height is the footer's
        // natural height; the negative padding equal to it then pushes the footer out of sight.
        footerView.measure(0, 0);// 系统会帮我们去测量
        footerViewHeight = footerView.getMeasuredHeight();
        footerView.setPadding(0, -footerViewHeight, 0, 0);
        addFooterView(footerView);
    }

    private void initAnim() {
        // upRa turns the arrow from 0 to -180 degrees about its centre and downRa from -180 to
        // -360. With fillAfter each keeps its end angle, so the arrow flips on RELEASE_REFRESH and
        // flips back on PULL_DOWN.
        upRa = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        upRa.setDuration(300);
        upRa.setFillAfter(true);
        downRa = new RotateAnimation(-180f, -360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        downRa.setDuration(300);
        downRa.setFillAfter(true);

    }

    private void initHeaderView() {
        headerView = View.inflate(getContext(), R.layout.listview_header, null);
        iv_header = (ImageView) headerView.findViewById(R.id.iv_header);
        pb_header = (ProgressBar) headerView.findViewById(R.id.pb_header);
        tv_state = (TextView) headerView.findViewById(R.id.tv_state);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);
        if (!isShowTime) {
            tv_time.setVisibility(View.GONE);
        }
        headerView.measure(0, 0);// 系统会帮我们去测量
        headerViewHright = headerView.getMeasuredHeight();
        // Top padding of minus the header's own height hides it while it stays in the list as row
        // 0; later padding changes reveal it gradually.
        headerView.setPadding(0, -headerViewHright, 0, 0);
        addHeaderView(headerView);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // dispatchTouchEvent sees each ACTION_DOWN before the rows do, so downY is recorded even
        // when a row handles the press and onTouchEvent never gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = (int) ev.getY();//记录起始坐标
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            //按下事件
            case MotionEvent.ACTION_DOWN:
                //记录起始坐标
                downY = (int) ev.getY();
                break;
            //松开事件：就是将刷新的headerView完全展示出来
            case MotionEvent.ACTION_UP:
                if (!isRefresh) {
                    break;
                }
                // Releasing in PULL_DOWN means the header was never fully shown, so it is hidden
                // again. Releasing in REREESHING does nothing and leaves the header pinned at
                // padding 0.
                if (currentState == PULL_DOWN) {
                    //1.headerview没有完全展示
                    headerView.setPadding(0, -headerViewHright, 0, 0);//隐藏header
                } else if (currentState == RELEASE_REFRESH) {
                    //2.headerview要全部展示
                    currentState = REREESHING; //当前首正在刷新
                    // The state must already be REREESHING here so that switchViewOnStateChange
                    // pins the header and shows the progress bar before onRefresh starts the load.
                    switchViewOnStateChange();//根据状态更新UI
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                }
                break;
            //滑动事件：就是将刷新的headerView实时展示出来
            case MotionEvent.ACTION_MOVE:
                //正在刷新的时候不再执行下拉刷新
                if (!isRefresh || currentState == REREESHING) {
                    break;
                }
                //记录正在滑动的坐标
                moveY = ev.getY();
                //u位移量
                int offsetY = (int) (moveY - downY);
                //最终需要显示的高度
                int fianlHeight = -headerViewHright + offsetY;
                //判断当前ListView显示条目的位置
                int firstPos = getFirstVisiblePosition();
                // Example with a 100 px header: a 150 px drag gives offset 150 and height 50,
                // which is over 0, so PULL_DOWN becomes RELEASE_REFRESH and padding is 50. A 60 px
                // drag gives height -40, which keeps or returns to PULL_DOWN. Upward drags and a
                // list not at its top fall through to normal scrolling.
                if (firstPos == 0 && fianlHeight > -headerViewHright) {
                    if (isShowTime) {
                        // Refreshed on every move event, so the label shows the age of the last
                        // refresh while pulling.
                        tv_time.setText("最近更新时间：" + getCurrentTime());
                    }
                    //完全刷新状态
                    if (fianlHeight > 0 && currentState == PULL_DOWN) {
                        currentState = RELEASE_REFRESH;//松开刷新
                        switchViewOnStateChange();//切换文字提示状态
                    }
                    //半刷新状态
                    else if (fianlHeight < 0 && currentState == RELEASE_REFRESH) {
                        currentState = PULL_DOWN;//下拉刷新
                        switchViewOnStateChange();//切换文字提示状态
                    }
                    //动态的改变内边距
                    Log.i("------paddingTop--", fianlHeight + "");
                    headerView.setPadding(0, fianlHeight, 0, 0);
                    // Consuming the move keeps ListView from scrolling its rows while the header
                    // is being stretched.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 根据状态更新UI
     */
    private void switchViewOnStateChange() {
        switch (currentState) {
            case PULL_DOWN:
                iv_header.startAnimation(downRa);
                tv_state.setText("下拉刷新");
                break;
            case REREESHING:
                iv_header.clearAnimation();//要先清除动画才能隐藏
                iv_header.setVisibility(View.INVISIBLE);
                pb_header.setVisibility(View.VISIBLE);
                tv_state.setText("正在刷新...");
                // Padding 0 shows the whole header while the refresh runs. With isShowTime the
                // start time is saved here, and the next pull measures its age from it.
                headerView.setPadding(0, 0, 0, 0);
                if (isShowTime) {
                    Configuration configuration = new Configuration();
                    configuration.writeaDate(context, System.currentTimeMillis());
                }
                break;
            case RELEASE_REFRESH:
                iv_header.startAnimation(upRa);
                tv_state.setText("松开刷新");
                break;
            default:
                break;
        }
    }

    /**
     * Works in whole seconds from the stored time. Under 60 s gives "刚刚", under an hour gives
     * minutes, under a day gives hours, and under ten days gives days; 7,500 s is 7500/60/60 = 2,
     * so "2小时前". A stored time later than now also lands in the first case.
     */
    private String getCurrentTime() {
        long nowT = System.currentTimeMillis() / 1000;
        Configuration configuration = new Configuration();

        long beforeT = configuration.readaDate(context) / 1000;
        long Time = nowT - beforeT;
        String currentTime = "";
        if (Time < 60) {
            currentTime = "刚刚";
        } else if (Time >= 60 && Time < 60 * 60) {
            currentTime = Time / 60 + "分钟前";
        } else if (Time >= 60 * 60 && Time < 60 * 60 * 24) {
            currentTime = Time / 60 / 60 + "小时前";
        } else if (Time >= 60 * 60 * 24 && Time < 60 * 60 * 24 * 10) {
            currentTime = Time / 60 / 60 / 24 + "天前";
        } else {
            // Ten days or more shows the stored time itself, formatted in the default time zone
            // and locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
            currentTime = sdf.format(beforeT * 1000);
        }


        return currentTime;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so the test passes when the footer row is
        // the last visible one. The scroll state must be idle or fling, not a finger drag.
        int lastPos = this.getLastVisiblePosition();// 当前ListView 展示的最后一个位置
        // 如果条目的位置是最后一个，而且停止滑动，而且没有正在加载更多数据，就去展示正在加载更多数据
        if (lastPos == (getCount() - 1)
                && scrollState != OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            // isLoadingMore blocks repeat calls until onFinish clears it; isLoading false stops
            // new load-more requests altogether.
            if (!isLoadingMore && isLoading) {
                // 变成加载更多状态
                isLoadingMore = true;
                // Zero padding reveals the footer, and the selection then jumps to the end so the
                // footer is on screen.
                footerView.setPadding(0, 0, 0, 0);
                // 移动到底部
                setSelection(getCount());
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onLoadMore();
                }
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    public interface OnRefreshListener {
        //下拉刷新
        void onRefresh();
        //上拉加载
        void onLoadMore();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.mOnRefreshListener = listener;
    }

    /**
     * 数据加载完毕
     */
    public void onFinish() {
        // Finishes only one kind of load per call: a pending load-more takes priority and the
        // header is left as it is. A second call then resets the header.
        if (isLoadingMore) {// 当处于加载更多状态的时候
            // 1,需要将加载更多的页脚布局进行隐藏
            footerView.setPadding(0, -footerViewHeight, 0, 0);
            isLoadingMore = false;
        } else {// 当处于下拉刷新的状态
            // 1，需要将下拉刷新隐藏
            // 让刷新的视图恢复到原来的状态
            iv_header.setVisibility(View.VISIBLE);
            pb_header.setVisibility(View.INVISIBLE);
            headerView.setPadding(0, -headerViewHright, 0, 0);
            // 2，需要改变一下文本的显示和currentState的状态；
            tv_state.setText("下拉刷新");
            currentState = PULL_DOWN;
        }
    }

    /**
     * Does not end a load-more already running; onFinish is still needed for that.
     */
    public void loading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * 自动刷新
     */
    public void refresh() {
        // Shows the header in its refreshing state without calling onRefresh, so the caller must
        // start the load itself and later call onFinish.
        currentState = REREESHING;
        switchViewOnStateChange();
    }

}
