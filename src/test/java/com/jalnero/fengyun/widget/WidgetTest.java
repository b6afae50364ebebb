/*
 * Exercises the app's widgets and helpers through the screens that use them. These are
 * MyRefreshListView's pull, load-more and last-refresh time, the category and list popups, and the
 * guide page's script interface. It also covers an invite share handed to an installed browser
 * package. calls collects what the refresh list reports, and tearDown clears the activity-popup
 * flag after every test.
 */
package com.jalnero.fengyun.widget;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.vm.boot.StartActivity2;
import com.jalnero.fengyun.vm.index.IndexSearchChannelResultActivity;
import com.jalnero.fengyun.vm.index.IndexTodayActivity;
import com.jalnero.fengyun.vm.user.LoginActivity;
import com.jalnero.fengyun.vm.user.UserNewGuideActivity;
import com.jubao.pullrefreshview.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The widgets and utils, through the screens that use them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /** What the refresh list's listener was told, one word a call. */
    private final List<String> calls = new ArrayList<>();

    @After
    public void tearDown() {
        // The activity popup is shown once a process; the next test is a new start of the app.
        RuntimeHelper.getInstance().setShowActivity(false);
    }

    /**
     * Registers a listener that appends "refresh" or "more" to calls, and returns the list so the
     * call can wrap view().
     */
    private MyRefreshListView listen(MyRefreshListView list) {
        list.setOnRefreshListener(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        return list;
    }

    private static void touch(MyRefreshListView list, int action, float y) {
        // Sends one touch at x 10 and the given y, with both times zero. A pull is a DOWN at 0
        // followed by MOVEs, and the distance of the MOVEs picks the header's text.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    private static String state(MyRefreshListView list) {
        return ((TextView) list.findViewById(R.id.tv_state)).getText().toString();
    }

    @Test
    public void refreshListPullsToRefreshAndLoadsMoreOnceAtATime() {
        IndexSearchChannelResultActivity result = start(IndexSearchChannelResultActivity.class,
                new Intent().putExtra("my_channel_name", "科技"));
        MyRefreshListView list = listen(view(result, R.id.mlv_content));
        // A pull to y 20 shows the pull-to-refresh text and a pull to 400 the release text.
        // Lifting at 400 starts the refresh.
        touch(list, MotionEvent.ACTION_DOWN, 0);
        touch(list, MotionEvent.ACTION_MOVE, 20);
        assertEquals("下拉刷新", state(list));
        touch(list, MotionEvent.ACTION_MOVE, 400);
        assertEquals("松开刷新", state(list));
        touch(list, MotionEvent.ACTION_UP, 400);
        assertEquals("正在刷新...", state(list));
        // A second full pull during the refresh adds no call, and onFinish sets the header back.
        touch(list, MotionEvent.ACTION_DOWN, 0);
        touch(list, MotionEvent.ACTION_MOVE, 400);
        touch(list, MotionEvent.ACTION_UP, 400);
        assertEquals("a pull while refreshing is ignored", Arrays.asList("refresh"), calls);
        list.onFinish();
        assertEquals("下拉刷新", state(list));

        // Of three idle scroll states only the first loads more. The second comes while that load
        // runs, and the third comes after onFinish and loading(false).
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.onFinish();
        list.loading(false);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(Arrays.asList("refresh", "more"), calls);
    }

    @Test
    public void refreshListWithTimeTellsHowLongAgoItWasRefreshed() {
        IndexSearchChannelResultActivity result = start(IndexSearchChannelResultActivity.class);
        // The list is built by hand with isShowTime set and made the screen's whole content, so
        // its header carries the time line.
        MyRefreshListView list = new MyRefreshListView(result, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.isShowTime, "true").build());
        result.setContentView(list);
        advance(1);
        // refresh followed by onFinish stamps the refresh time, which the next pull reads as just
        // now.
        list.refresh();
        list.onFinish();
        touch(list, MotionEvent.ACTION_DOWN, 0);
        touch(list, MotionEvent.ACTION_MOVE, 20);
        TextView time = list.findViewById(R.id.tv_time);
        assertEquals("最近更新时间：刚刚", time.getText().toString());
        // Storing a stamp 150 seconds back makes the next move read 2 minutes: 150 s is 2.5
        // minutes, cut down to whole minutes.
        new Configuration().writeaDate(result, System.currentTimeMillis() - 150 * 1000L);
        touch(list, MotionEvent.ACTION_MOVE, 30);
        assertEquals("最近更新时间：2分钟前", time.getText().toString());
    }

    @Test
    public void highlightsCategoryPopupMarksTheCurrentOneAndRestoresTheLabelWhenClosed() {
        server();
        IndexTodayActivity today = start(IndexTodayActivity.class);
        TextView label = today.findViewById(R.id.tv_rank_all);
        // Picking entry 1 puts its name on the label. Opening the popup again swaps the label to
        // 收起.
        today.findViewById(R.id.ll_rank_all).performClick();
        GridView categories = popup().findViewById(R.id.gv_rank_pop);
        waitFor("categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() > 1);
        categories.performItemClick(null, 1, 1);
        String picked = label.getText().toString();

        today.findViewById(R.id.ll_rank_all).performClick();
        assertEquals("收起", label.getText().toString());
        GridView again = popup().findViewById(R.id.gv_rank_pop);
        // The current entry, 1, takes the highlight colour, and the others take the plain one.
        assertEquals(0xFF45C717, color(again, 1));
        assertEquals(0xFF323232, color(again, 0));
        // Dismissing the popup puts the picked name back on the label.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertEquals(picked, label.getText().toString());
    }

    private static int color(GridView grid, int position) {
        // Builds the cell's view fresh from the adapter and reads its text colour.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_pop_bottom)).getCurrentTextColor();
    }

    @Test
    public void listPopupIgnoresATapOnTheCurrentEntry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> picked = new ArrayList<>();
        // The entry 本周 at position 1 is current, so tapping it neither calls back nor closes the
        // popup. Tapping position 2 reports the pick and then the close, in that order.
        new RankListPopWindow(activity, Arrays.asList("今日", "本周", "总榜"), "本周")
                .setPopWindowBottom(new RankListPopWindow.PopWindowCallBack() {
                    @Override
                    public void setCallBack(int position) {
                        picked.add("pick " + position);
                    }

                    @Override
                    public void isShow() {
                        picked.add("closed");
                    }
                }).showView(activity.getWindow().getDecorView());
        ListView entries = popup().findViewById(R.id.lv_rank_pop);
        entries.performItemClick(null, 1, 1);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        entries.performItemClick(null, 2, 2);
        assertEquals(Arrays.asList("pick 2", "closed"), picked);
    }

    @Test
    public void guidePageServiceLinkAsksALoggedOutUserToLogIn() {
        UserNewGuideActivity guide = start(UserNewGuideActivity.class, new Intent().putExtra("title", "新手指南")
                .putExtra("link", "http://api.newsapp.example/share.html"));
        // The page's script object is registered under the name android. Calling goKefu as a
        // logged-out user opens LoginActivity.
        JavaScriptinterface page = (JavaScriptinterface) shadowOf((WebView) guide.findViewById(R.id.my_web)).getJavascriptInterface("android");
        page.goKefu();
        next(guide, LoginActivity.class);
    }

    @Test
    public void inviteShareGoesThroughQqBrowserWhenItIsInstalled() {
        // Registers this package with the package manager so the share finds it installed.
        PackageInfo qqBrowser = new PackageInfo();
        qqBrowser.packageName = "com.tencent.mtt";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qqBrowser);
        server();
        login("13800000001", "123456");
        // With first_use set, StartActivity2 is started, and the test waits for it to store the
        // share address in preferences before jumping on.
        AppApplication.getPreferenceHelper().putBoolean("first_use", true);
        StartActivity2 start = start(StartActivity2.class);
        waitFor("the share address", () -> !AppApplication.getPreferenceHelper().getString("share_url", "").isEmpty());
        start.findViewById(R.id.iv_jump).performClick();
        MainActivity main = follow(start, MainActivity.class);
        waitFor("the home feed", () -> main.findViewById(R.id.slv_news_content) != null);
        ListView feed = ((PullToRefreshListView) view(main, R.id.slv_news_content)).getRefreshableView();
        waitFor("the feed and its activity popup", () -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0
                && RuntimeHelper.getInstance().isShowActivity());
        advance(1);
        View entry = null;
        // Takes the first laid-out feed row that has tv_invite. If none has one, entry stays null
        // and the click fails.
        for (int i = 0; i < feed.getChildCount() && entry == null; i++) {
            entry = feed.getChildAt(i).findViewById(R.id.tv_invite);
        }
        entry.performClick();
        popup().findViewById(R.id.tv_weixin).performClick();
        ListView titles = popup().findViewById(R.id.lv_content);
        waitFor("share texts", () -> titles.getAdapter() != null);
        titles.performItemClick(null, 1, 1);
        popup().findViewById(R.id.btn_submit).performClick();
        // The share goes to the installed package, and the address it is given carries the user's
        // uid.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals("com.tencent.mtt", browser.getComponent().getPackageName());
        assertEquals("http://api.newsapp.example/share.html?from=app&uid=1&num=2&tp=1", browser.getDataString());
    }
}
