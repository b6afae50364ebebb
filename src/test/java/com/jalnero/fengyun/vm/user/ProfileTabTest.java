/*
 * Tests the profile tab of the main screen in the logged-out, logged-in and banned states, against
 * the in-process API server whose store each test reads or changes. Tests open the tab, wait for
 * the account summary where there is one, and click entries. They then check which screen each
 * entry opens, which extras it carries and which reports the server received. The static
 * fromProfile helper is shared with other test classes to reach a screen the way a user would.
 * Preferences such as is_open_roboot are written before MainActivity starts, so the tab reads them
 * when it is built.
 */
package com.jalnero.fengyun.vm.user;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.vm.user_new.UserPrivilegeActivity;
import com.v5kf.client.ui.ClientChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.ApiServer;
import server.Store;

/** The profile tab "我的": the account's summary and badges, its entries and popups. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTabTest {

    private ApiServer server;
    /**
     * The store record these tests change and compare with; the logged-in tests expect it to be
     * the account behind 13800000001.
     */
    private Store.User user;

    @Before
    public void setUp() {
        server = server();
        user = server.store.users.get(1);
    }

    /**
     * The tab of the main screen, once the account's summary has come. The home feed shows its
     * activity popup first (logged in, once a run).
     */
    private static View summary(MainActivity main) {
        // The tab is opened only after the activity-popup flag is set, so the popup step described
        // above has run before the tab is used.
        waitFor("the activity popup", () -> RuntimeHelper.getInstance().isShowActivity());
        View tab = tab(main, R.id.rb_main_user, UserFragment.class);
        waitFor("the summary", () -> text(tab, R.id.tv_name).length() > 0);
        return tab;
    }

    /**
     * Opens an entry of the tab as a user would: from the main screen, logged in once the summary
     * has come; returns the screen it opens.
     */
    public static <T extends Activity> T fromProfile(int entry, Class<T> screen) {
        MainActivity main = start(MainActivity.class);
        // Logged out there is no summary, and summary would wait on a popup shown only to
        // logged-in users, so the tab is used as soon as it is built.
        View tab = RuntimeHelper.getInstance().isLogin() ? summary(main) : tab(main, R.id.rb_main_user, UserFragment.class);
        // Checking visibility first makes a hidden entry fail the test instead of being clicked
        // through code.
        assertTrue(tab.findViewById(entry).isShown());
        tab.findViewById(entry).performClick();
        return follow(main, screen);
    }

    /** The badge the BadgeView laid over the target view. */
    private static TextView badge(View tab, int target) {
        // The badge is taken to be the second child of the target's parent, so this depends on how
        // the BadgeView wraps its target.
        return (TextView) ((ViewGroup) tab.findViewById(target).getParent()).getChildAt(1);
    }

    private static Intent open(MainActivity main, View tab, int entry, Class<?> screen) {
        tab.findViewById(entry).performClick();
        // Callers read extras from the returned intent of the screen the click started.
        return next(main, screen);
    }

    @Test
    public void loggedOutEntriesLeadToLogIn() {
        MainActivity main = start(MainActivity.class);
        View tab = tab(main, R.id.rb_main_user, UserFragment.class);
        // Logged out, only the login prompt shows; the id, the gold count and the red-packet row
        // stay hidden.
        assertTrue(tab.findViewById(R.id.tv_login).isShown());
        assertFalse(tab.findViewById(R.id.fl_id).isShown());
        assertFalse(tab.findViewById(R.id.tv_gold_num).isShown());
        assertFalse(tab.findViewById(R.id.rl_red_packet).isShown());
        int[] entries = {R.id.tv_login, R.id.tv_phone_login, R.id.sdv_head, R.id.iv_set, R.id.rl_gold_num,
                R.id.rl_inviteCode, R.id.rl_myNews, R.id.rl_myCollect, R.id.rl_taskCenter, R.id.ll_feedback,
                R.id.rl_grade, R.id.rl_exchangeCenter, R.id.rl_income_detail};
        // Every listed entry needs a login, so each one is expected to start LoginActivity.
        for (int entry : entries) {
            open(main, tab, entry, LoginActivity.class);
        }
        tab.findViewById(R.id.tv_wechat_login).performClick();
        // WeChat login opens no screen; it only shows this waiting toast.
        assertEquals("等待账号注册中...", ShadowToast.getTextOfLatestToast());
        // Guide and history open without a login.
        assertEquals("新手指南", open(main, tab, R.id.rl_question, UserNewGuideActivity.class).getStringExtra("title"));
        open(main, tab, R.id.rl_readHistory, ReadHistoryActivity.class);
        // The income taps are reported in both states.
        waitFor("the reports", () -> server.store.gold.actions.size() == 2);
        // The first report was made while logged out, so its uid is null; from and action name the
        // tab and the income-details entry.
        assertEquals("我的 收支明细 null", server.store.gold.actions.get(0).get("from") + " "
                + server.store.gold.actions.get(0).get("action") + " " + server.store.gold.actions.get(0).get("uid"));
    }

    @Test
    public void loggedInSummaryShowsTheAccountAndEntriesOpenTheirScreens() {
        login("13800000001", "123456");
        // Switched off, so the feedback entry below opens FeedbackActivity2 rather than the
        // service chat.
        AppApplication.getPreferenceHelper().putInt("is_open_roboot", 0);
        MainActivity main = start(MainActivity.class);
        View tab = summary(main);
        assertEquals("风云读者 ID  1 5200 金币 送5元 5200", text(tab, R.id.tv_name) + " " + text(tab, R.id.tv_id) + " "
                + text(tab, R.id.tv_gold_num) + " " + text(tab, R.id.tv_jinbi) + " " + text(tab, R.id.tv_invite_money)
                + " " + text(tab, R.id.tv_goldTotal));
        assertFalse(tab.findViewById(R.id.rl_login).isShown());
        // The grade icon is identified by the drawable resource it was created from.
        assertEquals(R.mipmap.v3_true, shadowOf(tab.findViewById(R.id.iv_grade).getBackground()).getCreatedFromResId());
        // The notify badge has nothing to show, while the feedback badge shows the count 1.
        assertFalse(badge(tab, R.id.view_notify).isShown());
        assertEquals("1", badge(tab, R.id.feedback_notify).getText().toString());
        assertTrue(badge(tab, R.id.feedback_notify).isShown());
        // The summary is also cached in preferences, both the score and the head picture URL.
        assertEquals("5200", AppApplication.getPreferenceHelper().getString("score", ""));
        assertEquals(user.avatar, AppApplication.getPreferenceHelper().getString("urlHeadPic", ""));

        open(main, tab, R.id.sdv_head, PersonalActivity.class);
        open(main, tab, R.id.iv_set, PersonalActivity.class);
        open(main, tab, R.id.rl_gold_num, IncomeDetailActivity.class);
        open(main, tab, R.id.rl_income_detail, IncomeDetailActivity.class);
        assertEquals("http://api.newsapp.example/invite.html",
                open(main, tab, R.id.rl_inviteCode, UserInviteActivity.class).getStringExtra("url"));
        // The news entry passes on the summary's count of system messages, 3.
        assertEquals(3, open(main, tab, R.id.rl_myNews, MyNewsActivity.class).getIntExtra("sysCount", 0));
        open(main, tab, R.id.rl_myCollect, MyCollectActivity.class);
        assertEquals("5200", open(main, tab, R.id.rl_taskCenter, TaskCenterActivity.class).getStringExtra("gold"));
        open(main, tab, R.id.ll_feedback, FeedbackActivity2.class);
        assertEquals(user.avatar, open(main, tab, R.id.rl_question, UserNewGuideActivity.class).getStringExtra("urlHeadPic"));
        open(main, tab, R.id.rl_readHistory, ReadHistoryActivity.class);
        open(main, tab, R.id.rl_grade, UserPrivilegeActivity.class);
        open(main, tab, R.id.rl_exchangeCenter, ExchangeCentreActivity.class);
        waitFor("the reports", () -> server.store.gold.actions.size() == 2);
        // Of the two income reports, the second must carry the uid "1" of the logged-in account.
        assertEquals("1", server.store.gold.actions.get(1).get("uid"));
    }

    @Test
    public void aBannedAccountIsLoggedOutAndSentToLogIn() {
        login("13800000001", "123456");
        // The ban is set in the store after login, so the app starts with a valid session and
        // learns of the ban from the server.
        user.banned = true;
        MainActivity main = start(MainActivity.class);
        tab(main, R.id.rb_main_user, UserFragment.class);
        waitFor("the warning", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("您因严重违规已被封禁!", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        // Confirming the warning logs out, finishes the main screen and opens the login screen.
        confirmDialog();
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertFalse(RuntimeHelper.getInstance().isLogin());
        // With 0 as the default, only a uid stored as -1 passes, not one that was merely removed;
        // the "x" default for the token works the same way.
        assertEquals(-1, AppApplication.getPreferenceHelper().getInt("uid", 0));
        assertEquals("", AppApplication.getPreferenceHelper().getString("token", "x"));
    }

    @Test
    public void feedbackOpensTheServiceChatWhenSwitchedOn() {
        login("13800000001", "123456");
        // Switched on, so the feedback entry opens the chat screen instead of FeedbackActivity2.
        AppApplication.getPreferenceHelper().putInt("is_open_roboot", 1);
        MainActivity main = start(MainActivity.class);
        View tab = summary(main);
        tab.findViewById(R.id.ll_feedback).performClick();
        ClientChatActivity chat = follow(main, ClientChatActivity.class);
        // The chat screen counts as ready once its title names the service worker.
        waitFor("the worker", () -> screen(chat).equals("客服小风为您服务 |"));
    }

    @Test
    public void birthdayPopupLeadsToInvitingAndLevelUpToPrivileges() {
        LocalDate today = LocalDate.now();
        // Storing today's month and day as the birthday makes the summary load show the birthday
        // popup.
        user.birthday = "1990." + today.getMonthValue() + "." + today.getDayOfMonth();
        login("13800000001", "123456");
        // A controller is kept so the activity can be paused and resumed below, which makes the
        // tab load its summary again.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        summary(main);
        View birthday = popup();
        assertEquals("小主生日快乐 今天收徒奖励翻倍 快去邀请好友吧 立即去收徒", text(birthday, R.id.tv_title) + " "
                + text(birthday, R.id.tv_content) + " " + text(birthday, R.id.tv_point) + " " + text(birthday, R.id.btn_go));
        birthday.findViewById(R.id.btn_go).performClick();
        // The popup's button leads to the same invite URL as the invite entry.
        assertEquals("http://api.newsapp.example/invite.html", next(main, UserInviteActivity.class).getStringExtra("url"));

        // Adds a recruiting reward of 300 for user 1, stamped now in epoch seconds, which the next
        // load is expected to report as a level-up to V4.
        server.store.userNew.add(1, "收徒", 300, System.currentTimeMillis() / 1000);
        controller.pause().resume();
        // The birthday popup may still be the latest, so the wait needs a different popup whose
        // title starts with the level-up greeting.
        waitFor("the level-up popup", () -> popup() != birthday && text(popup(), R.id.tv_title).startsWith("恭喜"));
        View levelUp = popup();
        assertEquals("恭喜您升级到V4 您已解锁更多权限 请点击查看! 点击查看特权", text(levelUp, R.id.tv_title) + " "
                + text(levelUp, R.id.tv_content) + " " + text(levelUp, R.id.tv_point) + " " + text(levelUp, R.id.btn_go));
        levelUp.findViewById(R.id.btn_go).performClick();
        next(main, UserPrivilegeActivity.class);
    }
}
