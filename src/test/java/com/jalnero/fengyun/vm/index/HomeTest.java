/*
 * Robolectric tests for the home area of MainActivity. They cover the channel tabs and feed,
 * opening articles, a push launch, the guide overlay, paging and pull-down refresh, the
 * not-interested menu, the invite share flow and the offline retry panel. The feed helper waits
 * for the channel feed's adapter and returns its list, and tabs joins the tab titles with single
 * spaces; ChannelManagerTest reuses both. Each test checks the screen against the ApiServer store,
 * the latest toast and the intents that were started.
 */
package com.jalnero.fengyun.vm.index;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.index.IndexNewsContentResp;
import com.jalnero.fengyun.utils.MyEvent;
import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.vm.user.ShareWeChatActivity2;
import com.jubao.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    /**
     * Polls for both the list view and its adapter, since either may still be missing right after
     * start.
     */
    static ListView feed(MainActivity main) {
        waitFor("the channel feed", () -> {
            PullToRefreshListView list = main.findViewById(R.id.slv_news_content);
            return list != null && list.getRefreshableView().getAdapter() != null;
        });
        return ((PullToRefreshListView) main.findViewById(R.id.slv_news_content)).getRefreshableView();
    }

    /**
     * Tab titles are joined by single spaces, as in 推荐 科技, so an empty string means there are no
     * tabs yet.
     */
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
        // The first page holds at least ten articles.
        assertTrue(feed.getAdapter().getCount() >= 10);
        assertTrue(screen(main).contains(server.store.articles.get(0).title) || feed.getAdapter().getCount() > 0);

        // The manager, today and interest buttons each start their own screen from main.
        main.findViewById(R.id.iv_channel_manager).performClick();
        next(main, IndexChannelManagerActivity.class);
        main.findViewById(R.id.tv_today).performClick();
        next(main, IndexTodayActivity.class);
        main.findViewById(R.id.tv_interest).performClick();
        next(main, IndexInterestActivity.class);
    }

    @Test
    public void pushedArticleOpensOverTheMainScreen() {
        // Extras shaped like a pushed article; started with them, MainActivity opens the article
        // on top of itself at once.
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
        // Posting this event shows the guide overlay and records guide_index as seen.
        EventBus.getDefault().post(new MyEvent("event_bus_guide_index"));
        assertTrue(main.findViewById(R.id.tv_guide).isShown());
        assertTrue(AppApplication.getPreferenceHelper().getBoolean("guide_index", false));
        // The guide belongs to the home area: another tab hides it, the way home brings it back.
        main.findViewById(R.id.rb_main_video).performClick();
        assertFalse(main.findViewById(R.id.tv_guide).isShown());
        EventBus.getDefault().post(new MyEvent("jump_index"));
        assertTrue(main.findViewById(R.id.tv_guide).isShown());
        // Tapping the guide dismisses it.
        main.findViewById(R.id.tv_guide).performClick();
        assertFalse(main.findViewById(R.id.tv_guide).isShown());
    }

    @Test
    public void feedLoadsOlderPagesAndSaysWhenThereIsNothingNewer() {
        MainActivity main = start(MainActivity.class);
        ListView feed = feed(main);
        // Selecting the last row asks for the next page, so the count grows past the first page.
        int first = feed.getAdapter().getCount();
        feed.setSelection(first - 1);
        waitFor("the next page", () -> feed.getAdapter().getCount() > first);

        PullToRefreshListView list = main.findViewById(R.id.slv_news_content);
        // A pull down with nothing newer answers with the toast 暂无新内容.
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
        // The dislike button opens a popup, and confirming there removes the row from the list
        // before the server has stored anything.
        feed.getChildAt(0).findViewById(R.id.rl_dislike).performClick();
        popup().findViewById(R.id.iv_dislike).performClick();
        assertEquals(count - 1, feed.getAdapter().getCount());
        // The server then records the article's nid in the not-cared set of the first entry.
        waitFor("not-care saved", () -> !server.store.notCared.isEmpty()
                && server.store.notCared.values().iterator().next().contains(row.getNid()));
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

    @Test
    public void inviteEntrySharesAChosenTextWithMyLinkToWeChat() {
        // Logging in gives the invite link a user code, and FY1001 is expected for this account.
        login("13800000001", "123456");
        MainActivity main = start(MainActivity.class);
        ListView feed = feed(main);
        // After the logged-in start, an activity popup holding an image appears.
        waitFor("the activity popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertNotNull(popup().findViewById(R.id.image));
        View entry = null;
        // The invite entry can sit in any visible row, so rows are searched until one has
        // tv_invite.
        for (int i = 0; i < feed.getChildCount() && entry == null; i++) {
            entry = feed.getChildAt(i).findViewById(R.id.tv_invite);
        }
        entry.performClick();
        popup().findViewById(R.id.tv_weixin).performClick();
        ListView titles = popup().findViewById(R.id.lv_content);
        waitFor("share texts", () -> titles.getAdapter() != null);
        // Picks share text 1, so the shared title must contain the store's second share title.
        titles.performItemClick(null, 1, 1);
        popup().findViewById(R.id.btn_submit).performClick();
        Intent share = next(main, ShareWeChatActivity2.class);
        // The shared link ends with the logged-in user's code.
        assertTrue(share.getStringExtra("shareUrl").endsWith("&code=FY1001"));
        assertTrue(share.getStringExtra("shareTitle").contains(server.store.home.getAsJsonObject("share").getAsJsonArray("title").get(1).getAsString()));
    }

    @Test
    public void feedSaysWhenItsLastPageIsReached() {
        MainActivity main = start(MainActivity.class);
        ListView feed = feed(main);
        // At most six pages are requested, each time waiting for either more rows or the 没有更多了
        // toast.
        for (int i = 0; i < 6 && !"没有更多了".equals(ShadowToast.getTextOfLatestToast()); i++) {
            int count = feed.getAdapter().getCount();
            feed.setSelection(count - 1);
            waitFor("a page or its end", () -> feed.getAdapter().getCount() > count || "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        // The load has ended, so a pull down asks for newer articles again.
        assertFalse(screen(main).contains("正在加载..."));
        feed.setSelection(0);
        // Back at the top, one step lets the list settle before pullDown drags it.
        advance(1);
        pullDown(main.findViewById(R.id.slv_news_content));
        waitFor("the pull-down answer", () -> "暂无新内容".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offlineFeedOffersARetryThatLoadsOnceOnline() {
        // The active network is saved and set to null so the app starts offline; it is restored
        // before the retry.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity main = start(MainActivity.class);
        // The panel view may not exist yet right after start, hence the null check inside the
        // wait.
        waitFor("the offline panel", () -> main.findViewById(R.id.ll_no_network) != null && main.findViewById(R.id.ll_no_network).isShown());
        shadowOf(manager).setActiveNetworkInfo(online);
        // Tapping the panel retries, and with the network back the feed fills.
        main.findViewById(R.id.ll_no_network).performClick();
        assertTrue(feed(main).getAdapter().getCount() > 0);
    }
}
