/*
 * Tests daily sign-in from two task centres: the one opened from the home feed's entry row and the
 * one opened from the second profile tab. Each test logs in as the store's user 1, whose gold
 * starts at 5200. It checks the streak label, the reward label and the stored gold after signing.
 * The streak test edits the store's sign record directly to put the account at a chosen day of the
 * reward ladder before each screen opens.
 */
package com.jalnero.fengyun.vm.user;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.user.TaskCenterResp;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.vm.user.taskcentre.TaskChildActivity;
import com.jalnero.fengyun.vm.user_new.ProfileTab2Test;
import com.jalnero.fengyun.vm.user_new.UserTaskCenterActivity;
import com.jubao.pullrefreshview.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.ApiServer;
import server.GoldApi;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = server();
        login("13800000001", "123456");
    }

    /**
     * The process ends with the test: the home screen's once-a-process activity popup, shown when
     * a logged-in user opens the feed, may show again in the next test.
     */
    @After
    public void tearDown() {
        RuntimeHelper.getInstance().setShowActivity(false);
    }

    /** Taps an item of the home feed's entry row (签到, 兑换) and follows the screen it opens. */
    static <T extends Activity> T fromFeedEntry(int id, Class<T> screen) {
        MainActivity main = start(MainActivity.class);
        // A one-element array lets the lambda keep the view it finds, since captured locals must
        // be effectively final.
        View[] entry = new View[1];
        waitFor("the feed's entry row", () -> {
            PullToRefreshListView list = main.findViewById(R.id.slv_news_content);
            ListView feed = list == null ? null : list.getRefreshableView();
            // The row's position in the feed is not fixed, so each visible child is searched for
            // the id until one has it.
            for (int i = 0; feed != null && i < feed.getChildCount() && entry[0] == null; i++) {
                entry[0] = feed.getChildAt(i).findViewById(id);
            }
            return entry[0] != null;
        });
        entry[0].performClick();
        return follow(main, screen);
    }

    /** Waits for a result popup (PopPointResultUtil) newer than the one given, and returns it. */
    static View resultPopup(View before, String what) {
        // Comparing with the earlier popup keeps a stale popup from being taken as the result, and
        // the btn_go check requires the result layout.
        waitFor(what, () -> latestPopup() != before && latestPopup().findViewById(R.id.btn_go) != null);
        return latestPopup();
    }

    private int gold() {
        return server.store.users.get(1).gold;
    }

    @Test
    public void signInFromTheFeedOncePerDay() {
        // A reading reward of 10 raises the balance from 5200 to 5210, which the task centre must
        // show.
        server.store.earn(server.store.users.get(1), "阅读奖励", "阅读文章得10金币", 10);
        TaskCenterActivity center = fromFeedEntry(R.id.tv_sign, TaskCenterActivity.class);
        ListView tasks = center.findViewById(R.id.slv_task);
        waitFor("the task centre", () -> tasks.getAdapter() != null);
        assertEquals(6, tasks.getAdapter().getCount());
        assertEquals("1", ((TaskCenterResp) tasks.getAdapter().getItem(2)).getNumber());
        assertEquals("5210", text(center, R.id.tv_money));
        // No streak yet, so the first sign is worth 10 gold.
        assertEquals("连续0天", text(center, R.id.tv_series));
        assertEquals("+10金币", text(center, R.id.tv_sign_day));

        View before = latestPopup();
        center.findViewById(R.id.ll_sign).performClick();
        assertEquals("签到成功", text(resultPopup(before, "the sign result"), R.id.tv_title));
        // 5210 plus the 10 for the first sign.
        assertEquals(5220, gold());
        waitFor("the reload", () -> "连续1天".equals(text(center, R.id.tv_series)));
        assertEquals("已签到", text(center, R.id.tv_sign));
        // Once signed, the sign row stays disabled for the rest of the day.
        assertFalse(center.findViewById(R.id.ll_sign).isEnabled());
        center.findViewById(R.id.iv_shai).performClick();
        UserShareMyMoneyActivity shown = follow(center, UserShareMyMoneyActivity.class);
        waitFor("the score shown off", () -> "我已赚取 5220 金币".equals(text(shown, R.id.tv_money)));

        // The other task centre shows the same streak, and the server refuses a second sign.
        UserTaskCenterActivity other = ProfileTab2Test.fromProfile2(R.id.rl_task_center, UserTaskCenterActivity.class);
        waitFor("the gold count", () -> "5220".equals(text(other, R.id.tv_gold)));
        // The progress bar shows the one-day streak made above.
        assertEquals(1, ((ProgressBar) other.findViewById(R.id.pb_one)).getProgress());
        other.findViewById(R.id.tv_sign).performClick();
        // The server refuses a second sign on the same day, and the gold stays at 5220.
        waitFor("the refusal", () -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5220, gold());
        other.findViewById(R.id.rl_integral).performClick();
        assertEquals("金币说明", next(other, TaskChildActivity.class).getStringExtra("title"));
    }

    @Test
    public void theProfileTaskCentreSignsInAndSaysSo() {
        UserTaskCenterActivity center = ProfileTab2Test.fromProfile2(R.id.rl_task_center, UserTaskCenterActivity.class);
        waitFor("the gold count", () -> "5200".equals(text(center, R.id.tv_gold)));
        center.findViewById(R.id.tv_sign).performClick();
        toast("签到成功");
        // 5200 plus 10 for a first-day sign.
        assertEquals(5210, gold());
    }

    @Test
    public void streakClimbsTheLadderRestartsAfterItsTopAndBreaksOnAMissedDay() {
        // Setting last to yesterday keeps the streak alive, and streak is the number of days
        // already signed.
        GoldApi.Sign sign = server.store.gold.sign(1);
        sign.last = LocalDate.now().minusDays(1).toString();
        sign.streak = 2;
        TaskCenterActivity center = start(TaskCenterActivity.class);
        waitFor("the streak", () -> "连续2天".equals(text(center, R.id.tv_series)));
        // With two days done, the third day's reward is 20, so signing takes the gold from 5200 to
        // 5220.
        assertEquals("+20金币", text(center, R.id.tv_sign_day));
        center.findViewById(R.id.ll_sign).performClick();
        waitFor("the new streak", () -> "连续3天".equals(text(center, R.id.tv_series)));
        assertEquals(5220, gold());

        sign.last = LocalDate.now().minusDays(1).toString();
        sign.streak = 7;
        TaskCenterActivity top = start(TaskCenterActivity.class);
        waitFor("the top of the ladder", () -> "连续7天".equals(text(top, R.id.tv_series)));
        // At 7 days the ladder is at its top, so the next sign starts over at day 1 with its
        // reward of 10, giving 5230.
        assertEquals("+10金币", text(top, R.id.tv_sign_day));
        top.findViewById(R.id.ll_sign).performClick();
        waitFor("the streak started again", () -> "连续1天".equals(text(top, R.id.tv_series)));
        assertEquals(5230, gold());

        // A last sign two days ago breaks the streak: the screen shows 0 days and signing is
        // allowed again.
        sign.last = LocalDate.now().minusDays(2).toString();
        TaskCenterActivity missed = start(TaskCenterActivity.class);
        waitFor("the broken streak", () -> "连续0天".equals(text(missed, R.id.tv_series)));
        assertTrue(missed.findViewById(R.id.ll_sign).isEnabled());
    }
}
