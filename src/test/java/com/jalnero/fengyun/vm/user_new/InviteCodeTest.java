/*
 * Covers the invite-code flow. Account 2 (300 gold) enters account 1's code FY1001, and both
 * accounts gain gold. The master's income page, friend list and home page then reflect the
 * binding. Invalid codes are refused without any reward, and both share screens copy a chosen
 * title followed by the user's invite link. enter and submit fill and press the code form,
 * fromApprentices reads the 收徒 total, and copySecondTitle picks and copies a share text.
 */
package com.jalnero.fengyun.vm.user_new;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.vm.rank.RankPersonHomeActivity;
import com.jalnero.fengyun.vm.user.IncomeDetailActivity;
import com.jalnero.fengyun.vm.user.InviteCodeActivity;
import com.jalnero.fengyun.vm.user.ProfileTabTest;
import com.jubao.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.ApiServer;

/** Entering a master's invite code, and sharing my invite link. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeTest {

    private static final String LINK = "http://api.newsapp.example/share.html?from=app&code=FY1001";
    /**
     * Set fresh for every test, so the assertions can read gold and incomes straight from its
     * store.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /**
     * Opens the form from the profile tab and submits the code at once. The caller waits for
     * whatever answer it expects.
     */
    private static UserAddInviteCodeActivity enter(String code) {
        UserAddInviteCodeActivity screen = ProfileTab2Test.fromProfile2(R.id.fl_add_invite_code, UserAddInviteCodeActivity.class);
        submit(screen, code);
        return screen;
    }

    private static void submit(UserAddInviteCodeActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.et_invite_code)).setText(code);
        screen.findViewById(R.id.btn_add_invite_code).performClick();
    }

    @Test
    public void enteringAMastersCodeRewardsBothAndCloses() {
        login("13800000002", "654321");
        // The lowercase code is accepted, so matching ignores case.
        UserAddInviteCodeActivity screen = enter("fy1001");
        waitFor("the screen to close", screen::isFinishing);
        assertEquals("填写成功，获得200金币", ShadowToast.getTextOfLatestToast());
        // The apprentice gets 200 (300 becomes 500) and the master gets 500 (5200 becomes 5700).
        // The master's reward is recorded as his first income.
        assertEquals(300 + 200, server.store.users.get(2).gold);
        assertEquals(5200 + 500, server.store.users.get(1).gold);
        assertEquals("收徒奖励", server.store.users.get(1).incomes.get(0).title);
    }

    /** My 收徒 total on the income page. */
    private static String fromApprentices() {
        IncomeDetailActivity income = ProfileTabTest.fromProfile(R.id.rl_income_detail, IncomeDetailActivity.class);
        waitFor("the totals", () -> text(income, R.id.tv_shoutu).length() > 0);
        return text(income, R.id.tv_shoutu);
    }

    @Test
    public void aBoundApprenticeCountsInTheMastersInviteFiguresFriendsAndTotalIncome() {
        login("13800000002", "654321");
        UserAddInviteCodeActivity screen = enter("FY1001");
        waitFor("the screen to close", screen::isFinishing);
        // The apprentice's own 收徒 total stays 0.
        assertEquals("0", fromApprentices());

        login("13800000001", "123456");
        assertEquals("1500", fromApprentices());
        InviteCodeActivity codes = ProfileTab2Test.fromProfile2(R.id.fl_invite_code, InviteCodeActivity.class);
        ((ViewPager) codes.findViewById(R.id.pager)).setCurrentItem(1, false);
        ListView friends = ((PullToRefreshListView) codes.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.mlv_content)).getRefreshableView();
        waitFor("my friends", () -> friends.getAdapter() != null);
        // There are three friends, among them a seeded one from twelve days ago and the new
        // apprentice from today, each listed with 500.
        assertEquals(3, friends.getAdapter().getCount());
        assertTrue(screen(codes).contains("小雨 | " + LocalDate.now().minusDays(12) + " | 500 | 小云 | " + LocalDate.now() + " | 500"));
        RankPersonHomeActivity home = start(RankPersonHomeActivity.class, new Intent().putExtra("uid", 1));
        // The home page's total income shows the 5700 reached through the reward.
        waitFor("my total income", () -> text(home, R.id.tv_income).equals("总收入 5700"));
    }

    @Test
    public void aCodeIsRefusedWhenEmptyMineUnknownOrOneIsBound() {
        login("13800000002", "654321");
        // A blank code counts as empty.
        UserAddInviteCodeActivity screen = enter("  ");
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        submit(screen, "FY1002");
        // The user's own code is refused and the field cleared. An unknown code is refused too,
        // the screen stays open and no gold moves.
        toast("不能填写自己的邀请码");
        assertEquals("", ((EditText) screen.findViewById(R.id.et_invite_code)).getText().toString());
        submit(screen, "FY9999");
        toast("邀请码不存在");
        assertFalse(screen.isFinishing());
        assertEquals(300, server.store.users.get(2).gold);

        submit(screen, "FY1001");
        waitFor("the screen to close", screen::isFinishing);
        // A second binding on a new form is refused and pays nothing more, so the apprentice keeps
        // 500.
        UserAddInviteCodeActivity again = enter("FY1001");
        toast("你已经填写过邀请码了");
        assertFalse(again.isFinishing());
        assertEquals(300 + 200, server.store.users.get(2).gold);
    }

    @Test
    public void sharingCopiesThePickedTitleWithMyInviteLink() {
        login("13800000001", "123456");
        UserInviteFriendActivity invite = ProfileTab2Test.fromProfile2(R.id.fl_invite_friend, UserInviteFriendActivity.class);
        // The click sits inside the wait, so it is repeated on each check until the popup holding
        // the title list is up.
        waitFor("the share texts", () -> {
            invite.findViewById(R.id.tv_copy).performClick();
            return popup().findViewById(R.id.lv_content) != null;
        });
        copySecondTitle();
        assertEquals("每天读资讯领金币，邀请好友还有奖励" + LINK, clipboard());

        // The second route goes through the code form's share button and its copy-link entry, and
        // it must copy the same text.
        UserAddInviteCodeActivity screen = ProfileTab2Test.fromProfile2(R.id.fl_add_invite_code, UserAddInviteCodeActivity.class);
        screen.findViewById(R.id.btn_share).performClick();
        popup().findViewById(R.id.tv_copy_link).performClick();
        View texts = popup();
        // The popup's texts part becomes visible only later, so the copy waits for it.
        waitFor("the share texts", () -> texts.findViewById(R.id.fl_content).getVisibility() == View.VISIBLE);
        copySecondTitle();
        assertEquals("每天读资讯领金币，邀请好友还有奖励" + LINK, clipboard());
    }

    /**
     * Expects three titles, taps the one at position 1 and confirms, which puts that title
     * followed by the link on the clipboard.
     */
    private static void copySecondTitle() {
        ListView titles = popup().findViewById(R.id.lv_content);
        assertEquals(3, titles.getAdapter().getCount());
        titles.performItemClick(null, 1, 1);
        popup().findViewById(R.id.btn_submit).performClick();
    }
}
