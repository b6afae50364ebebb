/*
 * Tests the newbie task list and its red-packet reward. The task screen is reached through a prize
 * tap in the exchange centre while the user is still a newbie. Each test starts the fake API
 * server and logs in a seeded account, then reads both the screens and the server's store, so each
 * assertion ties what is shown to what was recorded. The first test checks that the reward is
 * credited once, even when the red-packet screen opens a second time. The second test checks that
 * signing in and completing the profile flip tasks from to-do to done.
 */
package com.jalnero.fengyun.vm.index;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.index.IndexRedTaskDetail;
import com.jalnero.fengyun.vm.user.PersonalActivity;
import com.jalnero.fengyun.vm.user.PersonalProfileTest;
import com.jalnero.fengyun.vm.user.TaskCenterActivity;
import com.jalnero.fengyun.vm.user.ExchangeCentreActivity;
import com.jalnero.fengyun.vm.user.ExchangeTest;
import com.jalnero.fengyun.vm.user.ProfileTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class NewbieTaskTest {

    /** While the newbie stage lasts, a prize tap in the exchange centre offers the newbie tasks. */
    private static IndexNewPersonTaskActivity fromExchangeCentre() {
        ExchangeCentreActivity center = ProfileTabTest.fromProfile(R.id.rl_exchangeCenter, ExchangeCentreActivity.class);
        ExchangeTest.prizes(center).performItemClick(null, 1, 1);
        // The condition needs both a popup and its jump button, so the wait ends only once that
        // popup's content is in place.
        waitFor("the newbie-task popup", () -> latestPopup() != null && latestPopup().findViewById(R.id.btn_jump) != null);
        popup().findViewById(R.id.btn_jump).performClick();
        return follow(center, IndexNewPersonTaskActivity.class);
    }

    @Test
    public void finishedTasksOpenTheRedPacketWhoseRewardIsPaidOnce() {
        ApiServer server = server();
        login("13800000001", "123456");
        // Gold is read before the flow, so the payout is checked as a difference rather than as an
        // absolute balance.
        int gold = server.store.users.get(1).gold;
        IndexNewPersonTaskActivity tasks = fromExchangeCentre();
        ListView list = tasks.findViewById(R.id.slv_task_detail);
        waitFor("the tasks", () -> list.getAdapter() != null);
        // The seeded account has six newbie tasks.
        assertEquals(6, list.getAdapter().getCount());
        // The red-packet popup is shown over the task list; opening it and then advancing the
        // clock by one lets the detail screen start.
        popup().findViewById(R.id.iv_open).performClick();
        advance(1);
        IndexRedDetailActivity red = follow(tasks, IndexRedDetailActivity.class);
        TextView money = red.findViewById(R.id.tv_money);
        waitFor("the reward", () -> money.getText().length() > 0);
        // The reward shows as 1.888 while the stored gold grows by 1888, so the screen and the
        // store show one payout in different units.
        assertEquals("1.888", money.getText().toString());
        assertEquals(gold + 1888, server.store.users.get(1).gold);
        red.findViewById(R.id.btn_share).performClick();
        View sharePopup = popup();
        // The WeChat entry gets its listener only once the share request is answered, so it is
        // tapped after that.
        waitFor("the share answer", () -> sharePopup.findViewById(R.id.tv_weixin).hasOnClickListeners());
        sharePopup.findViewById(R.id.tv_weixin).performClick();
        Intent share = next(red, null);
        // The share goes out as an explicit intent to a fixed component, with the image as its
        // stream extra.
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Opening the detail screen again must not pay twice: the wait is on the store's rewarded
        // flag, and gold stays at the earlier total.
        start(IndexRedDetailActivity.class);
        waitFor("the reward again", () -> server.store.users.get(1).taskRewarded);
        assertEquals(gold + 1888, server.store.users.get(1).gold);
    }

    /** Each task's type ("1" done, "2" to do), in order. */
    private static String types(IndexNewPersonTaskActivity tasks) {
        ListView list = tasks.findViewById(R.id.slv_task_detail);
        waitFor("the tasks", () -> list.getAdapter() != null);
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            types.append(((IndexRedTaskDetail) list.getAdapter().getItem(i)).getType());
        }
        return types.toString();
    }

    @Test
    public void tasksFollowWhatTheUserDidAndUnfinishedOnesSayWhatIsLeft() {
        server();
        login("13800000002", "654321");
        // For this account only the first task starts done.
        assertEquals("122222", types(fromExchangeCentre()));
        // Even with tasks unfinished, a popup holding ll_main is shown over the task screen.
        assertNotNull(popup().findViewById(R.id.ll_main));

        TaskCenterActivity center = start(TaskCenterActivity.class);
        // Sign-in is tapped only once its button is enabled and the task list has loaded.
        waitFor("the task centre", () -> center.findViewById(R.id.ll_sign).isEnabled() && ((ListView) center.findViewById(R.id.slv_task)).getAdapter() != null);
        center.findViewById(R.id.ll_sign).performClick();
        waitFor("the sign-in", () -> "已签到".equals(text(center, R.id.tv_sign)));
        // Signing in marks the fifth task done, so 122222 becomes 122212.
        assertEquals("122212", types(start(IndexNewPersonTaskActivity.class)));

        // 完善个人资料 takes a nickname set and a head uploaded on the profile screen.
        PersonalActivity profile = PersonalProfileTest.profile();
        PersonalProfileTest.nickname(profile, "云朵");
        toast("修改成功");
        // A nickname alone leaves the profile task to do.
        assertEquals("122212", types(start(IndexNewPersonTaskActivity.class)));
        PersonalProfileTest.uploadHead(profile);
        // After the head upload, the second task, the profile one, turns done.
        assertEquals("112212", types(start(IndexNewPersonTaskActivity.class)));
    }
}
