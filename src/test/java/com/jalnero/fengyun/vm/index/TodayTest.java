/*
 * Tests the highlights screen, whose ranked articles are filtered by a period radio group and by a
 * category picked in a popup. Each change is checked by waiting until the visible fragment's list
 * has rows.
 */
package com.jalnero.fengyun.vm.index;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jubao.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TodayTest {

    private static ListView visibleList(IndexTodayActivity today) {
        // A one-element array lets the lambda hand the found list back out.
        final ListView[] list = new ListView[1];
        waitFor("ranked articles", () -> {
            // Only a visible fragment's list is taken; if several fragments are visible, the last
            // one in the list wins.
            for (android.support.v4.app.Fragment fragment : today.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    list[0] = ((PullToRefreshListView) fragment.getView().findViewById(R.id.mlv_news_content)).getRefreshableView();
                }
            }
            // Rows must be present, so the wait also covers reloading after a period or category
            // change.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
        });
        return list[0];
    }

    @Test
    public void highlightsShowRankedArticlesByPeriodAndCategory() {
        server();
        IndexTodayActivity today = start(IndexTodayActivity.class);
        assertTrue(visibleList(today).getAdapter().getCount() > 0);
        RadioGroup periods = today.findViewById(R.id.rg_bomb);
        // Picks the third period.
        periods.getChildAt(2).performClick();
        assertTrue(visibleList(today).getAdapter().getCount() > 0);

        today.findViewById(R.id.ll_rank_all).performClick();
        GridView categories = popup().findViewById(R.id.gv_rank_pop);
        waitFor("categories", () -> categories.getAdapter() != null);
        // Picking category 0 sets the label to 科技 and reloads the list.
        categories.performItemClick(null, 0, 0);
        assertEquals("科技", ((TextView) today.findViewById(R.id.tv_rank_all)).getText().toString());
        assertTrue(visibleList(today).getAdapter().getCount() > 0);
    }
}
