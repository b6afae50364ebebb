/*
 * Covers the exchange centre and its record list against the in-process server. The centre is
 * reached from the feed's entry row, and its prize grid loads asynchronously. Each exchange goes
 * through a confirm dialog and ends in a result popup; the helpers wrap those steps, so a test
 * only names the grid position. The records test seeds the gold store's record list for uid 1
 * directly and pages through it by moving the list's selection.
 */
package com.jalnero.fengyun.vm.user;

import static com.jalnero.fengyun.App.*;
import static com.jalnero.fengyun.vm.user.TaskCenterTest.resultPopup;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.user.UserExchangeRecordResp;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jubao.pullrefreshview.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

    /** The process ends with the test (see TaskCenterTest.tearDown). */
    @After
    public void tearDown() {
        // RuntimeHelper is reached through getInstance, so its show-activity flag lives outside
        // this test object and is switched off after each test.
        RuntimeHelper.getInstance().setShowActivity(false);
    }

    public static GridView prizes(ExchangeCentreActivity center) {
        GridView grid = center.findViewById(R.id.exchange_grid);
        // The adapter is set only once the prize list has arrived, so its presence marks the grid
        // as loaded.
        waitFor("the prizes", () -> grid.getAdapter() != null);
        return grid;
    }

    /** Taps a prize, confirms it and returns the result popup. */
    private static View exchange(GridView grid, int position) {
        grid.performItemClick(null, position, position);
        // Both checks are needed: a dialog must exist, and it must carry the tv_complete button
        // that is tapped next.
        waitFor("the confirm dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_complete) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The popup showing before the confirm tap is passed on to resultPopup, together with the
        // label it waits under.
        View before = latestPopup();
        dialog.findViewById(R.id.tv_complete).performClick();
        return resultPopup(before, "the result");
    }

    private static ListView records(ExchangeRecordActivity records) {
        return ((PullToRefreshListView) records.findViewById(R.id.prl_collect_content)).getRefreshableView();
    }

    @Test
    public void prizesFromTheFeedAreExchangedWhileTheGoldLasts() {
        ApiServer server = server();
        // Past the newbie stage (its red packet taken), a prize tap exchanges.
        server.store.users.get(1).taskRewarded = true;
        login("13800000001", "123456");
        ExchangeCentreActivity center = TaskCenterTest.fromFeedEntry(R.id.tv_exchange, ExchangeCentreActivity.class);
        GridView grid = prizes(center);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("5200", text(center, R.id.tv_my_money));
        assertTrue(screen(center).contains("恭喜139****2211 | 提现10元 | 恭喜137****8080 | 提现30元"));

        // Prize 1 costs 3000 gold, so the balance goes from 5200 to 2200.
        assertEquals("商品兑换成功", text(exchange(grid, 1), R.id.tv_title));
        assertEquals(2200, server.store.users.get(1).gold);
        // Prize 0 fails and leaves gold untouched; a shortfall of 7800 on 2200 means it costs
        // 10000.
        View failed = exchange(grid, 0);
        assertEquals("话费兑换失败", text(failed, R.id.tv_title));
        assertEquals("还差7800金币", text(failed, R.id.tv_point));
        assertEquals(2200, server.store.users.get(1).gold);

        center.findViewById(R.id.fl_exchange_record).performClick();
        ExchangeRecordActivity records = follow(center, ExchangeRecordActivity.class);
        waitFor("the records", () -> records(records).getAdapter() != null);
        // The record list holds the one successful exchange; the failed one adds no row.
        UserExchangeRecordResp record = (UserExchangeRecordResp) records(records).getAdapter().getItem(0);
        assertEquals(1, records(records).getAdapter().getCount());
        assertEquals("兑换视频会员月卡", record.getTitle());
        assertEquals("审核中", record.getState());
        // 去提现 goes back to the centre that opened the records.
        records.findViewById(R.id.tv_goWithdraw).performClick();
        assertTrue(records.isFinishing());
        assertNull(shadowOf(records).getNextStartedActivity());
    }

    @Test
    public void recordsPageToTheirEndOrSayThereAreNone() {
        ApiServer server = server();
        login("13800000001", "123456");
        ExchangeRecordActivity none = start(ExchangeRecordActivity.class);
        waitFor("the empty view", () -> none.findViewById(R.id.fl_empty).getVisibility() == View.VISIBLE);

        // computeIfAbsent creates uid 1's list if the store has none, and the records are appended
        // to that same list the server reads.
        List<Map<String, Object>> all = server.store.gold.records.computeIfAbsent(1, uid -> new ArrayList<>());
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> record = new HashMap<>();
            // Titles run from the 10 to the 120 amount; item 0 of the first page is the twelfth
            // record, so the newest comes first.
            record.put("title", "支付宝提现" + i + "0元");
            record.put("state", "已到账");
            all.add(record);
        }
        ExchangeRecordActivity records = start(ExchangeRecordActivity.class);
        ListView list = records(records);
        waitFor("the first page", () -> list.getAdapter() != null);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("支付宝提现120元", ((UserExchangeRecordResp) list.getAdapter().getItem(0)).getTitle());
        // Selecting the last of the ten loaded rows asks for the next page, which brings the
        // remaining two.
        list.setSelection(9);
        waitFor("the second page", () -> list.getAdapter().getCount() == 12);
        // Past the last row the server has nothing more, so a toast ends the paging and the count
        // stays at 12.
        list.setSelection(11);
        waitFor("the end", () -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getCount());
    }
}
