/*
 * Tests the second profile tab, UserFragment2 on MainActivity. It also supplies fromProfile2,
 * which other user_new tests use to reach their screens the way a user would. The banner's pages
 * turn over time, and the general entries open their screens directly. The account entries send a
 * logged-out user to LoginActivity until the user logs in.
 */
package com.jalnero.fengyun.vm.user_new;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.vm.user.FeedbackActivity2;
import com.jalnero.fengyun.vm.user.InviteCodeActivity;
import com.jalnero.fengyun.vm.user.LoginActivity;
import com.jalnero.fengyun.vm.user.MyCollectActivity;
import com.jalnero.fengyun.vm.user.PersonalActivity;
import com.jalnero.fengyun.vm.user.ReadHistoryActivity;
import com.jalnero.fengyun.vm.user.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile tab "个人": its banner and its entries to the user_new screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTab2Test {

    @Before
    public void setUp() {
        // Each test starts with a fresh server.
        server();
    }

    /**
     * Opens an entry of the tab from the main screen as a user would (logged in, after the home
     * feed's activity popup); returns the screen it opens.
     */
    public static <T extends Activity> T fromProfile2(int entry, Class<T> screen) {
        MainActivity main = start(MainActivity.class);
        // When logged in, the home feed's activity popup comes first, so the entry is tapped only
        // after it has shown. When logged out there is no popup to wait for.
        if (RuntimeHelper.getInstance().isLogin()) {
            waitFor("the activity popup", () -> RuntimeHelper.getInstance().isShowActivity());
        }
        tab(main, R.id.rb_main_user2, UserFragment2.class).findViewById(entry).performClick();
        return follow(main, screen);
    }

    /**
     * Clicks an entry and asserts that the next activity started from main is the given screen.
     */
    private static void open(MainActivity main, View tab, int entry, Class<?> screen) {
        tab.findViewById(entry).performClick();
        next(main, screen);
    }

    @Test
    public void entriesOpenTheirScreensAndTheBannerTurns() {
        MainActivity main = start(MainActivity.class);
        View tab = tab(main, R.id.rb_main_user2, UserFragment2.class);
        ViewPager banner = tab.findViewById(R.id.vp_adv);
        // The banner has three pages and starts on the first. After advance(2) it is on page 1,
        // and two further advance(4) calls reach page 2 and then wrap back to page 0.
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(0, banner.getCurrentItem());
        advance(2);
        assertEquals(1, banner.getCurrentItem());
        advance(4);
        assertEquals(2, banner.getCurrentItem());
        advance(4);
        assertEquals(0, banner.getCurrentItem());

        open(main, tab, R.id.fl_person, PersonalActivity.class);
        open(main, tab, R.id.rl_message, UserMessageActivity.class);
        // Both income entries open UserIncomeRankActivity, told apart by the name extra: 1 for the
        // total board and 0 for today's.
        tab.findViewById(R.id.rl_total_income).performClick();
        assertEquals(1, next(main, UserIncomeRankActivity.class).getIntExtra("name", -1));
        tab.findViewById(R.id.rl_today_income).performClick();
        assertEquals(0, next(main, UserIncomeRankActivity.class).getIntExtra("name", -1));
        open(main, tab, R.id.rl_prentice_reward, UserPrenticeRewardActivity.class);
        open(main, tab, R.id.fl_exchange_center, UserExchangeCenterActivity.class);
        open(main, tab, R.id.rl_task_center, UserTaskCenterActivity.class);
        open(main, tab, R.id.rl_income_detail, UserIncomeDetailActivity.class);
        open(main, tab, R.id.fl_make_money_skill, UserMakeMoneySkillActivity.class);
    }

    @Test
    public void loggedOutTheAccountsEntriesLeadToLogInAndLoggedInToTheirScreens() {
        int[] entries = {R.id.fl_invite_friend, R.id.fl_invite_code, R.id.fl_add_invite_code, R.id.fl_feedback,
                R.id.fl_my_collect, R.id.fl_read_history, R.id.fl_setting};
        MainActivity main = start(MainActivity.class);
        View tab = tab(main, R.id.rb_main_user2, UserFragment2.class);
        // Logged out, each of the seven account entries opens LoginActivity instead of its screen.
        for (int entry : entries) {
            open(main, tab, entry, LoginActivity.class);
        }

        login("13800000001", "123456");
        // Screens are paired with entries by index, so the two arrays must keep the same order and
        // length.
        Class<?>[] screens = {UserInviteFriendActivity.class, InviteCodeActivity.class, UserAddInviteCodeActivity.class,
                FeedbackActivity2.class, MyCollectActivity.class, ReadHistoryActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            open(main, tab, entries[i], screens[i]);
        }
    }
}
