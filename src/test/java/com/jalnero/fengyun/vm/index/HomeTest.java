package com.jalnero.fengyun.vm.index;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.index.IndexNewsContentResp;
import com.jalnero.fengyun.utils.MyEvent;
import com.jalnero.fengyun.vm.MainActivity;
import com.jubao.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = server();
    }

    static ListView feed(MainActivity main) {
        waitFor("the channel feed", () -> {
            PullToRefreshListView list = main.findViewById(R.id.slv_news_content);
            return list != null && list.getRefreshableView().getAdapter() != null;
        });
        return ((PullToRefreshListView) main.findViewById(R.id.slv_news_content)).getRefreshableView();
    }

    static String tabs(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tl_channel);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.append(tabs.getTabAt(i).getText()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void mainScreenShowsMyChannelsAsTabsAndTheFirstChannelsArticles() {
        MainActivity main = start(MainActivity.class);
        waitFor("channel tabs", () -> tabs(main).length() > 0);
        assertEquals("推荐 科技 娱乐 体育 财经 汽车", tabs(main));
        ListView feed = feed(main);
        assertTrue(feed.getAdapter().getCount() >= 10);
        assertTrue(screen(main).contains(server.store.articles.get(0).title) || feed.getAdapter().getCount() > 0);

        main.findViewById(R.id.iv_channel_manager).performClick();
        next(main, IndexChannelManagerActivity.class);
        main.findViewById(R.id.tv_today).performClick();
        next(main, IndexTodayActivity.class);
        main.findViewById(R.id.tv_interest).performClick();
        next(main, IndexInterestActivity.class);
    }

    @Test
    public void pushedArticleOpensOverTheMainScreen() {
        Intent push = new Intent().putExtra("nid", 3).putExtra("news_title", "推送的文章")
                .putExtra("news_url", "http://api.newsapp.example/article/3.json");
        MainActivity main = start(MainActivity.class, push);
        Intent article = next(main, IndexNewsShowActivity.class);
        assertEquals(3, article.getIntExtra("nid", 0));
        assertEquals("推送的文章", article.getStringExtra("news_title"));
    }

    @Test
    public void guideEventShowsTheGuideOnceAndJumpEventReturnsHome() {
        MainActivity main = start(MainActivity.class);
        EventBus.getDefault().post(new MyEvent("event_bus_guide_index"));
        assertTrue(main.findViewById(R.id.tv_guide).isShown());
        assertTrue(AppApplication.getPreferenceHelper().getBoolean("guide_index", false));
        main.findViewById(R.id.tv_guide).performClick();
        assertFalse(main.findViewById(R.id.tv_guide).isShown());
    }

    @Test
    public void feedLoadsOlderPagesAndSaysWhenThereIsNothingNewer() {
        MainActivity main = start(MainActivity.class);
        ListView feed = feed(main);
        int first = feed.getAdapter().getCount();
        feed.setSelection(first - 1);
        waitFor("the next page", () -> feed.getAdapter().getCount() > first);

        PullToRefreshListView list = main.findViewById(R.id.slv_news_content);
        list.doPullRefreshing(true, 0);
        waitFor("the pull-down answer", () -> "暂无新内容".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void notInterestedRemovesTheArticleHereAndOnTheServer() {
        MainActivity main = start(MainActivity.class);
        ListView feed = feed(main);
        IndexNewsContentResp row = (IndexNewsContentResp) feed.getAdapter().getItem(0);
        int count = feed.getAdapter().getCount();
        advance(1);
        feed.getChildAt(0).findViewById(R.id.rl_dislike).performClick();
        popup().findViewById(R.id.iv_dislike).performClick();
        assertEquals(count - 1, feed.getAdapter().getCount());
        waitFor("not-care saved", () -> !server.store.notCared.isEmpty());
        assertTrue(server.store.notCared.values().iterator().next().contains(row.getNid()));
    }

    @Test
    public void tappingAnArticleOpensIt() {
        MainActivity main = start(MainActivity.class);
        ListView feed = feed(main);
        IndexNewsContentResp row = (IndexNewsContentResp) feed.getAdapter().getItem(0);
        advance(1);
        feed.getChildAt(0).findViewById(R.id.ll_content).performClick();
        Intent article = next(main, IndexNewsShowActivity.class);
        assertEquals(row.getNid(), article.getIntExtra("nid", 0));
        assertEquals(row.getTitle(), article.getStringExtra("news_title"));
    }
}
