/*
 * Reads the two income boards of UserIncomeRankActivity and the income detail list. The board is
 * picked by the int extra name: 0 for today and 1 for the total. board opens a board and renders
 * it as a string of name:gold rows for the two log-in accounts only. The tests change the server's
 * store directly and then read a board again.
 */
package com.jalnero.fengyun.vm.user_new;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.user.UserIncomeRank;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** The income boards (SCORE_SORT) and the income detail. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /**
     * Starts a fresh board activity on each call, so a second call sees the store's current
     * figures.
     */
    private static String board(int name) {
        return board(start(UserIncomeRankActivity.class, new Intent().putExtra("name", name)), name);
    }

    /** The board as "name:gold" rows, in order. */
    private static String board(UserIncomeRankActivity screen, int name) {
        assertEquals(name == 0 ? "今日收入榜" : "总收入榜", ((TextView) screen.findViewById(R.id.tv_title)).getText());
        ListView list = screen.findViewById(R.id.lv_content);
        // The adapter is set only once the server answers, so rows can't be read before then.
        waitFor("the board", () -> list.getAdapter() != null);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            UserIncomeRank row = (UserIncomeRank) list.getAdapter().getItem(i);
            // Only the two log-in accounts; the other seeded people's gains depend on the hour.
            if (!row.getUsername().equals("风云读者") && !row.getUsername().equals("小云")) {
                continue;
            }
            rows.append(row.getUsername()).append(':').append(row.getTotal_add_score()).append(' ');
        }
        // Rows are separated by spaces, and trim drops the last one. With neither account on the
        // board, the result is empty.
        return rows.toString().trim();
    }

    @Test
    public void theTotalBoardRanksAccountsByGoldEarnedAndTheDetailListsIncome() {
        login("13800000002", "654321");
        // On the total board account 1 leads with 5200 and account 2 follows with 300.
        assertEquals("风云读者:5200 小云:300", board(ProfileTab2Test.fromProfile2(R.id.rl_total_income, UserIncomeRankActivity.class), 1));

        UserIncomeDetailActivity detail = ProfileTab2Test.fromProfile2(R.id.rl_income_detail, UserIncomeDetailActivity.class);
        assertEquals(10, ((ListView) detail.findViewById(R.id.slv_income_content)).getAdapter().getCount());
    }

    @Test
    public void todaysBoardCountsOnlyTodaysGainsAndSpendingKeepsTheTotal() {
        login("13800000001", "123456");
        // Nobody has gained anything today yet, so neither account is listed.
        assertEquals("", board(0));
        server.store.earn(server.store.users.get(2), "阅读文章", "", 800);
        server.store.earn(server.store.users.get(1), "阅读文章", "", 100);
        // Today's board orders accounts by today's gain, so account 2's 800 comes before account
        // 1's 100. The -3000 spending lowers neither board: the total board reads 5200 + 100 =
        // 5300 and 300 + 800 = 1100.
        server.store.earn(server.store.users.get(1), "提现", "", -3000);
        assertEquals("小云:800 风云读者:100", board(0));
        assertEquals("风云读者:5300 小云:1100", board(1));
    }
}
