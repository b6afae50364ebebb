/*
 * Tests the subscribe tab and the subscription manager. The tab shows the user's own subscriptions
 * and a catalogue page with classes and a rotating banner. In the manager, picking a class lists
 * that class's accounts. Item text is read from the adapters' model objects or from freshly
 * inflated rows.
 */
package com.jalnero.fengyun.vm.subscribe;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.subscribe.SubscribeManagerResult;
import com.jalnero.fengyun.vm.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    /** The subscribe tab of the main screen's bottom bar. */
    private static View subscribeTab(MainActivity main) {
        return tab(main, R.id.rb_main_subscribe, SubscribeFragment.class);
    }

    @Test
    public void subscribeTabShowsMineAndAllAndOpensTheManager() {
        server();
        MainActivity main = start(MainActivity.class);
        View tab = subscribeTab(main);
        TabLayout tabs = tab.findViewById(R.id.tab_layout);
        assertEquals("我的订阅", tabs.getTabAt(0).getText());
        assertEquals("微号大全", tabs.getTabAt(1).getText());
        ListView mine = tab.findViewById(R.id.lv_subscribe);
        // Five subscriptions are on the first page.
        assertEquals(5, mine.getAdapter().getCount());

        ViewPager pages = tab.findViewById(R.id.subscribe_view_pager);
        // Jumps to the second page without animation, then advances the clock by one so the page's
        // content loads.
        pages.setCurrentItem(1, false);
        advance(1);
        GridView classify = tab.findViewById(R.id.sgv_classify);
        assertEquals(20, classify.getAdapter().getCount());
        // The indicator row has three dots.
        assertEquals(3, ((LinearLayout) tab.findViewById(R.id.ll_point)).getChildCount());
        // The banner steps on every 8 s, past the last picture too.
        ViewPager banner = tab.findViewById(R.id.vp_adv);
        advance(8 * 3);
        // After 24 s, three steps from item 0 land on item 3.
        assertEquals(3, banner.getCurrentItem());

        tab.findViewById(R.id.iv_subscribe_manager).performClick();
        next(main, SubscribeManagerActivity.class);
    }

    @Test
    public void aClassifyTapShowsItsAccounts() {
        SubscribeManagerActivity manager = start(SubscribeManagerActivity.class);
        ListView classify = manager.findViewById(R.id.lv_classify);
        ListView result = manager.findViewById(R.id.lv_result);
        assertEquals(20, classify.getAdapter().getCount());
        assertEquals("lucy0", name(result, 0));
        // A row view from the adapter carries the click listener, so tapping it picks class 1
        // without a row on screen.
        classify.getAdapter().getView(1, null, classify).findViewById(R.id.ll_content).performClick();
        assertEquals("tom0", name(result, 0));
        // Class 1 lists ten accounts, the first named tom0.
        assertEquals(10, result.getAdapter().getCount());
        classify.getAdapter().getView(2, null, classify).findViewById(R.id.ll_content).performClick();
        assertEquals("jack0", name(result, 0));
    }

    private static String name(ListView list, int position) {
        return ((SubscribeManagerResult) list.getAdapter().getItem(position)).getName();
    }
}
