/*
 * Tests the user boards, switched between shares, reads and income by a radio group and by a
 * period popup. Boards are matched with the shared helper by their exact joined row texts, so each
 * step checks both the ranking order and its length. The income test changes the test store before
 * the screen opens to put a known user on top. The last test starts offline and checks that
 * tapping the no-network view builds both tabs.
 */
package com.jalnero.fengyun.vm.rank;

import static com.jalnero.fengyun.App.*;
import static com.jalnero.fengyun.vm.rank.HotRankTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.vm.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/** The user boards (shares, reads, income) by period, on RankActivity's second tab. */
@RunWith(RobolectricTestRunner.class)
public class UserBoardTest {

    private static ListView board(RankActivity rank, String rows) {
        return list(rank, ChildUserFragment.class, R.id.mlv_news_content, R.id.tv_content, rows);
    }

    @Test
    public void userTabRanksTodaysSharersAndOpensTheirHome() {
        server();
        MainActivity main = start(MainActivity.class);
        // The rank activity is reached from the main screen's rank tab through its user-board
        // entry.
        HotRankTest.showRankTab(main).findViewById(R.id.tv_rank_user).performClick();
        RankActivity rank = follow(main, RankActivity.class);
        TabLayout tabs = rank.findViewById(R.id.tab_layout);
        assertEquals("用户榜", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        ListView board = board(rank, "3分享|2分享|1分享");
        assertEquals("晓晓", ((TextView) row(board, 0).findViewById(R.id.tv_name)).getText().toString());
        row(board, 0).findViewById(R.id.ll_content).performClick();
        // The top sharer's row opens their home with uid 102.
        assertEquals(102, next(rank, RankPersonHomeActivity.class).getIntExtra("uid", 0));
    }

    @Test
    public void boardAndPeriodPickTheRanking() {
        ApiServer server = server();
        // Credits user 1 with 500 gold before the screen opens, so that account leads today's
        // income board.
        server.store.earn(server.store.users.get(1), "阅读奖励", "阅读文章", 500);
        RankActivity rank = start(RankActivity.class);
        // The user fragment's view is kept across the switches below, so its controls are looked
        // up once.
        View users = shown(rank, RankUserFragment.class).getView();
        ((RadioGroup) users.findViewById(R.id.rg_user)).getChildAt(2).performClick();
        // The third button shows income, for today by default.
        ListView today = board(rank, "500金币|120金币|40金币");
        assertEquals("风云读者", ((TextView) row(today, 0).findViewById(R.id.tv_name)).getText().toString());

        users.findViewById(R.id.ll_rank_all).performClick();
        ((ListView) popup().findViewById(R.id.lv_rank_pop)).performItemClick(null, 1, 1);
        // Item 1 of the period popup is the week.
        assertEquals("本周", ((TextView) users.findViewById(R.id.tv_rank_all)).getText().toString());
        // The 500 credited today also counts toward the week and leads it.
        board(rank, "500金币|240金币|180金币|90金币");
        users.findViewById(R.id.ll_rank_all).performClick();
        ((ListView) popup().findViewById(R.id.lv_rank_pop)).performItemClick(null, 2, 2);
        // Item 2 picks a period in which another user leads with 5700.
        board(rank, "5700金币|300金币|280金币|240金币|180金币|90金币");

        ((RadioGroup) users.findViewById(R.id.rg_user)).getChildAt(1).performClick();
        // Two users tie at 3 reads, and both rows are kept.
        board(rank, "12阅读|8阅读|3阅读|3阅读|1阅读");
        ((RadioGroup) users.findViewById(R.id.rg_user)).getChildAt(0).performClick();
        board(rank, "9分享|6分享|2分享|1分享");
    }

    @Test
    public void aRetryOnceOnlineBuildsBothBoards() {
        server();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored after starting offline.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        RankActivity rank = start(RankActivity.class);
        // With no active network the screen shows the no-network view.
        assertTrue(rank.findViewById(R.id.ll_no_network).isShown());
        shadowOf(manager).setActiveNetworkInfo(online);
        // The tap on the no-network view retries now that a network is active again.
        rank.findViewById(R.id.ll_no_network).performClick();
        TabLayout tabs = rank.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        tabs.getTabAt(1).select();
        board(rank, "3分享|2分享|1分享");
    }
}
