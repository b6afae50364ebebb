/*
 * Checks the income detail screen against entries seeded for account 1 through the store's earn
 * method. It covers the totals row, the paged history and the two links at the bottom. The history
 * sits in a pull-to-refresh scroll view, so the next page is asked for by a synthetic drag rather
 * than by moving a list selection.
 */
package com.jalnero.fengyun.vm.user;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.vm.user.taskcentre.TaskChildActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    /** Drags the scroll view up from its bottom, as a finger would, which asks for the next page. */
    private static void pullUp(PullToRefreshScrollView pull) {
        // Scrolls far past the content, so the scroll view rests at its bottom, where an upward
        // drag counts as pulling up.
        pull.getRefreshableView().scrollTo(0, Integer.MAX_VALUE >> 2);
        long now = SystemClock.uptimeMillis();
        // The finger goes down at 400 and moves up to 0, a 400 pixel drag; the same time stamp
        // serves all events.
        int[] ys = {400, 380, 376, 0};
        for (int i = 0; i < ys.length; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, ys[i], 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 0, 0));
    }

    @Test
    public void incomeShowsTheTotalsAndPagesTheHistoryToItsEnd() {
        ApiServer server = server();
        login("13800000001", "123456");
        Store.User user = server.store.users.get(1);
        // Eleven reading rewards of 10 give the 110 in the read total; with the sign-in and the
        // exchange there are 13 history entries.
        for (int i = 0; i < 11; i++) {
            server.store.earn(user, "阅读奖励", "阅读文章得10金币", 10);
        }
        server.store.earn(user, "签到奖励", "连续签到1天", 20);
        server.store.earn(user, "兑换定制雨伞", "消耗5000金币", -5000);
        IncomeDetailActivity income = ProfileTabTest.fromProfile(R.id.rl_income_detail, IncomeDetailActivity.class);
        waitFor("the totals", () -> "￥ 0.33".equals(text(income, R.id.tv_money)));
        assertEquals("0.13", text(income, R.id.tv_today_get));
        assertEquals("110", text(income, R.id.tv_read));
        assertEquals("20", text(income, R.id.tv_sign));
        assertEquals("0", text(income, R.id.tv_share));

        ListView history = income.findViewById(R.id.lv_news_content);
        waitFor("the first page", () -> history.getAdapter() != null);
        // The first pull brings the last three entries; the next finds nothing more, and the
        // refresh stops.
        assertEquals(10, history.getAdapter().getCount());
        PullToRefreshScrollView pull = income.findViewById(R.id.pull_scroll);
        pullUp(pull);
        waitFor("the second page", () -> history.getAdapter().getCount() == 13);
        pullUp(pull);
        waitFor("the end of the history", () -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pull.isRefreshing());

        income.findViewById(R.id.rl_earning).performClick();
        assertEquals("赚钱技巧", next(income, TaskChildActivity.class).getStringExtra("title"));
        income.findViewById(R.id.rl_share).performClick();
        next(income, UserShareMyMoneyActivity.class);
    }
}
