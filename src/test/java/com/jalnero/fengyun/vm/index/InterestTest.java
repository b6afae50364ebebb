/*
 * Robolectric test of the interest screen for a logged-in user: it deletes an interest from the my
 * tab, then adds and removes one from the add tab. It holds the user's interest set from the
 * ApiServer store, and the waits read that set to see each change the screen sends to the server.
 */
package com.jalnero.fengyun.vm.index;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalnero.fengyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class InterestTest {

    @Test
    public void myInterestIsDeletedAndANewOneAdded() {
        ApiServer server = server();
        login("13800000001", "123456");
        // Interest ids of uid:1, the logged-in account, read again by each wait below.
        Set<Integer> mine = server.store.interestsOf("uid:1");
        IndexInterestActivity interest = start(IndexInterestActivity.class);
        GridView myGrid = interest.findViewById(R.id.gv_my_interest);
        waitFor("my interests", () -> myGrid.getAdapter() != null);
        // There are three interests to start with, and tapping the first deletes id 1 on the
        // server.
        assertEquals(3, myGrid.getAdapter().getCount());
        myGrid.performItemClick(null, 0, 0);
        waitFor("interest deleted", () -> myGrid.getAdapter().getCount() == 2);
        assertFalse(mine.contains(1));

        GridView words = interest.findViewById(R.id.gv_add_interest);
        waitFor("the add tab's first words", () -> words.getAdapter() != null);
        // The first adapter is kept so the wait can tell a reload apart from the words already
        // shown.
        ListAdapter before = words.getAdapter();
        ((ViewPager) interest.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // Shown after a change in my tab, the add tab loads its words again.
        waitFor("interest words", () -> words.getAdapter() != null && words.getAdapter() != before);
        advance(1);
        // The tab's name label matches the first interest in the store's home data.
        assertEquals(((TextView) interest.findViewById(R.id.tv_interest_name)).getText().toString(),
                server.store.home.getAsJsonArray("interests").get(0).getAsJsonObject().get("name").getAsString());
        // Tapping word cell 1 adds interest 2, and tapping it again removes it.
        words.getChildAt(1).performClick();
        waitFor("interest added", () -> mine.contains(2));
        words.getChildAt(1).performClick();
        waitFor("interest removed again", () -> !mine.contains(2));
    }
}
