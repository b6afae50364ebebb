/*
 * Robolectric tests for the channel manager opened from the home screen. They cover adding,
 * removing and dragging channels in the my-channel grid, and the more-channels and channel-search
 * screens. setUp starts MainActivity and waits for its channel tabs; openManager then opens the
 * manager and waits for the other-channel grid. Changes reach the server when the manager is left
 * or a channel is tapped, so tests wait for the store's myChannels map to fill before comparing
 * HomeTest.tabs with the expected names. The home tabs start as 推荐 科技 娱乐 体育 财经 汽车.
 */
package com.jalnero.fengyun.vm.index;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.widget.movegrid.MoveGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {

    private ApiServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = server();
        main = start(MainActivity.class);
        waitFor("channel tabs", () -> HomeTest.tabs(main).length() > 0);
    }

    private IndexChannelManagerActivity openManager() {
        main.findViewById(R.id.iv_channel_manager).performClick();
        IndexChannelManagerActivity manager = follow(main, IndexChannelManagerActivity.class);
        GridView other = manager.findViewById(R.id.sgv_all_channel);
        waitFor("other channels", () -> other.getAdapter() != null);
        return manager;
    }

    private List<Integer> savedChannels() {
        // Reads the first entry only, which is enough while a single user saves channels in each
        // test.
        return server.store.myChannels.values().iterator().next();
    }

    @Test
    public void addedChannelIsSavedAndBecomesAHomeTab() {
        IndexChannelManagerActivity manager = openManager();
        GridView other = manager.findViewById(R.id.sgv_all_channel);
        // Three channels are not yet mine, and tapping the first adds it to my channels, making
        // seven.
        assertEquals(3, other.getAdapter().getCount());
        other.performItemClick(null, 0, 0);
        manager.findViewById(R.id.rl_back).performClick();
        waitFor("channels saved", () -> !server.store.myChannels.isEmpty());
        assertEquals(7, savedChannels().size());
        // The added channel, 健康, becomes the last home tab.
        assertEquals("推荐 科技 娱乐 体育 财经 汽车 健康", HomeTest.tabs(main));
    }

    @Test
    public void removedChannelLeavesButTheFirstStays() {
        IndexChannelManagerActivity manager = openManager();
        // In delete mode, tapping a channel removes it instead of opening it.
        manager.findViewById(R.id.tv_delete_channel).performClick();
        GridView mine = manager.findViewById(R.id.mgv_my_channel);
        // Index 0 (推荐) is tapped but stays; index 1 (科技) is removed, leaving five.
        mine.performItemClick(null, 0, 0);
        mine.performItemClick(null, 1, 0);
        assertEquals(5, mine.getAdapter().getCount());
        manager.findViewById(R.id.rl_back).performClick();
        waitFor("channels saved", () -> !server.store.myChannels.isEmpty());
        assertEquals("推荐 娱乐 体育 财经 汽车", HomeTest.tabs(main));
    }

    @Test
    public void draggingAChannelReordersAndTappingOneShowsIt() {
        IndexChannelManagerActivity manager = openManager();
        MoveGridView mine = manager.findViewById(R.id.mgv_my_channel);
        // Lets the grid lay out, so its children have real positions for the drag.
        advance(1);
        View from = mine.getChildAt(1);
        View to = mine.getChildAt(3);
        // A long press on 科技 at index 1 starts the drag.
        mine.getOnItemLongClickListener().onItemLongClick(mine, from, 1, 1);
        long now = SystemClock.uptimeMillis();
        // Moving and releasing two pixels inside the cell at index 3 (体育) drops 科技 there, giving
        // 推荐 娱乐 体育 科技 财经 汽车.
        mine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to.getLeft() + 2, to.getTop() + 2, 0));
        mine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to.getLeft() + 2, to.getTop() + 2, 0));
        // Tapping a channel outside delete mode saves the new order and returns to the home
        // screen.
        mine.performItemClick(null, 0, 0);
        waitFor("channels saved", () -> !server.store.myChannels.isEmpty());
        assertEquals("推荐 娱乐 体育 科技 财经 汽车", HomeTest.tabs(main));
    }

    @Test
    public void moreChannelsAndChannelSearchOpen() {
        IndexChannelManagerActivity manager = openManager();
        manager.findViewById(R.id.tv_more_channel).performClick();
        IndexAddChannelActivity more = follow(manager, IndexAddChannelActivity.class);
        // The more-channels screen lists twenty rows.
        assertEquals(20, ((ListView) more.findViewById(R.id.lv_result)).getAdapter().getCount());

        manager.findViewById(R.id.ll_search_channel).performClick();
        IndexSearchChannelActivity search = follow(manager, IndexSearchChannelActivity.class);
        AutoCompleteTextView text = search.findViewById(R.id.atv_channel);
        // Typing into the box shows its clear button.
        text.setText("as");
        assertTrue(search.findViewById(R.id.rl_delete_search).isShown());
        // The listener is called by hand with a ListView whose getItemAtPosition answers from the
        // text view's own adapter, so position 0 is the first suggestion for "as".
        text.getOnItemClickListener().onItemClick(new ListView(search) {
            @Override
            public Object getItemAtPosition(int position) {
                return text.getAdapter().getItem(position);
            }
        }, null, 0, 0);
        // That suggestion, asd, is passed to the result screen as my_channel_name.
        assertEquals("asd", next(search, IndexSearchChannelResultActivity.class).getStringExtra("my_channel_name"));
    }
}
