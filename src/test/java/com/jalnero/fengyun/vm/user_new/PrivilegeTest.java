/*
 * Checks the level screen UserPrivilegeActivity for account 1: its XP figures, the strip of seven
 * grades and the privilege grid that a tapped grade replaces. It also checks a privilege's detail
 * popup and the XP record screen and guide link the screen opens. setUp opens the screen from the
 * older profile tab and waits for the first grid. privileges and tapGrade read and swap that grid
 * for the tests.
 */
package com.jalnero.fengyun.vm.user_new;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.vm.user.ProfileTabTest;
import com.jalnero.fengyun.http.entity.user_new.UserMyExperience;
import com.jalnero.fengyun.http.entity.user_new.UserPrivilegeprivilege;
import com.jalnero.fengyun.vm.user.taskcentre.TaskChildActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My level, its privileges, the other levels' privileges, and my XP records. */
@RunWith(RobolectricTestRunner.class)
public class PrivilegeTest {

    /**
     * Both fields are set in setUp. The grid view stays the same while its adapter is swapped for
     * each grade.
     */
    private UserPrivilegeActivity screen;
    private GridView grid;

    @Before
    public void setUp() {
        server();
        login("13800000001", "123456");
        screen = ProfileTabTest.fromProfile(R.id.rl_grade, UserPrivilegeActivity.class);
        grid = screen.findViewById(R.id.sgv_tequan);
        // The grid comes from the server, so the tests start only once an adapter is set.
        waitFor("the privileges", () -> grid.getAdapter() != null);
        advance(1);
    }

    /** The grid as "title value" cells. */
    private String privileges() {
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            UserPrivilegeprivilege cell = (UserPrivilegeprivilege) grid.getAdapter().getItem(i);
            cells.append(cell.getTitle()).append(' ').append(cell.getValue()).append("; ");
        }
        // Each cell ends with "; " and trim cuts the final space, so a single cell reads "title
        // value;".
        return cells.toString().trim();
    }

    /** Taps a grade of the strip and waits for the grid it brings. */
    private void tapGrade(int level) {
        // The wait compares adapters by identity, so it passes once the tapped grade's answer has
        // set a different adapter.
        Object before = grid.getAdapter();
        RecyclerView grades = screen.findViewById(R.id.rv_grade);
        // Grades are numbered from 1 but the strip's positions from 0, so level 7 is position 6.
        // The holder must already be laid out, or this throws.
        grades.findViewHolderForAdapterPosition(level - 1).itemView.findViewById(R.id.ll_content).performClick();
        waitFor("level " + level + "'s privileges", () -> grid.getAdapter() != before);
    }

    @Test
    public void myLevelShowsItsPrivilegesAndMyExperience() {
        // Account 1 has 350 XP, needs 600 for the next level, and its own level grants two
        // privileges.
        assertEquals("经验值:350   ", ((TextView) screen.findViewById(R.id.tv_xp)).getText().toString());
        assertEquals("下一级：600", ((TextView) screen.findViewById(R.id.tv_next_xp)).getText().toString());
        assertEquals(7, ((RecyclerView) screen.findViewById(R.id.rv_grade)).getAdapter().getItemCount());
        assertEquals("签到奖励 30; 阅读加成 10%;", privileges());
        assertEquals(3, ((ListView) screen.findViewById(R.id.slv_detail)).getAdapter().getCount());

        // The XP screen lists three records, and the first is worth +50.
        screen.findViewById(R.id.iv_experience).performClick();
        UserMyExperienceActivity experience = follow(screen, UserMyExperienceActivity.class);
        ListView records = experience.findViewById(R.id.slv_detail);
        waitFor("the XP records", () -> records.getAdapter() != null);
        assertEquals(3, records.getAdapter().getCount());
        assertEquals("+50", ((UserMyExperience) records.getAdapter().getItem(0)).getXP());

        screen.findViewById(R.id.iv_gonglue).performClick();
        assertEquals("http://api.newsapp.example/level.html", next(screen, TaskChildActivity.class).getStringExtra("link"));
    }

    @Test
    public void aTappedGradeReplacesTheGridWithItsPrivileges() {
        // Level 7 shows four privileges and level 1 shows one, while the XP line keeps the user's
        // own figures.
        tapGrade(7);
        assertEquals("签到奖励 80; 阅读加成 30%; 快速提现 2小时; 专属勋章 尊贵;", privileges());
        tapGrade(1);
        assertEquals("签到奖励 10;", privileges());
        assertEquals("经验值:350   ", ((TextView) screen.findViewById(R.id.tv_xp)).getText().toString());
    }

    @Test
    public void aPrivilegeTapShowsWhatItIsAndFromWhichLevel() {
        // Cell 1 is 阅读加成, and its popup says from which level it applies.
        grid.getChildAt(1).findViewById(R.id.ll_content).performClick();
        // The home feed's activity popup came before (see ProfileTabTest.fromProfile).
        waitFor("the privilege popup", () -> popup().findViewById(R.id.tv_point) != null);
        View detail = popup();
        assertEquals("阅读加成", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("阅读文章获得的金币额外增加", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("V2及以上可享", ((TextView) detail.findViewById(R.id.tv_point)).getText().toString());
    }
}
