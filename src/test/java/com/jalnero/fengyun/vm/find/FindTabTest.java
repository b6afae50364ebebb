/*
 * Robolectric tests for the main screen's find tab and the screens it opens. They cover the video
 * feed with ad rows placed by two preference slots, the page mode switched on by the server's find
 * flag with its link handling, detail page and share panel, and the life grid entries. Each test
 * may change the ApiServer store or the preferences before start launches MainActivity, then
 * reaches the tab through findTab and compares the views with the store. Feed and page loads
 * finish asynchronously, so every assertion on them comes after a waitFor that polls until the
 * view has been filled.
 */
package com.jalnero.fengyun.vm.find;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.index.IndexNewsContentResp;
import com.jalnero.fengyun.http.model.find.FindLife;
import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.vm.adapter.find.FindLifeGridAdapter;
import com.jalnero.fengyun.vm.user.ShareWeChatActivity;
import com.jalnero.fengyun.vm.user.taskcentre.TaskChildActivity;
import com.jubao.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FindTabTest {

    /**
     * Kept so tests can read and change the store behind the server's answers, such as the
     * articles counted below or the find flag.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /** The find tab of the main screen's bottom bar. */
    static View findTab(MainActivity main) {
        return tab(main, R.id.rb_main_find, FindFragment3.class);
    }

    @Test
    public void findTabShowsTheVideoFeedWithTheConfiguredAdRows() {
        // Slot 1: the own ad row; slot 2: Baidu native ads, whose stand-in reports no ad.
        AppApplication.getPreferenceHelper().putInt("index_is_show_ad_one", 4);
        AppApplication.getPreferenceHelper().putInt("index_is_show_ad_two", 6);
        // With slots 4 and 6, the own ad row lands at index 3, the fourth row. The second slot
        // adds no row, so the feed has exactly one row more than the store's cid 44 articles.
        View tab = findTab(start(MainActivity.class));
        PullToRefreshListView feed = tab.findViewById(R.id.slv_news_content);
        // The adapter is set only once the feed's first answer arrives, so reading rows before
        // this would hit a null adapter.
        waitFor("the find feed", () -> feed.getRefreshableView().getAdapter() != null);
        assertEquals("热门", ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());
        ListAdapter rows = feed.getRefreshableView().getAdapter();
        long videos = server.store.articles.stream().filter(a -> a.cid == 44).count();
        assertEquals(videos + 1, rows.getCount());
        for (int i = 0; i < rows.getCount(); i++) {
            // Images_show 7 marks the own ad row and 10 marks every video row, so this loop proves
            // that there is exactly one ad and that it sits at index 3.
            assertEquals(i == 3 ? 7 : 10, ((IndexNewsContentResp) rows.getItem(i)).getImages_show());
        }
        // In feed mode only the list shows: the first-load placeholder and the web view stay
        // hidden.
        assertFalse(tab.findViewById(R.id.rl_first_load).isShown());
        assertFalse(tab.findViewById(R.id.web_view).isShown());
    }

    @Test
    public void aFeedShorterThanTheSecondSlotEndsWithItsOwnAdRow() {
        // The slot values are swapped, so the own ad slot is now 6 and the other slot is 4.
        AppApplication.getPreferenceHelper().putInt("index_is_show_ad_one", 6);
        AppApplication.getPreferenceHelper().putInt("index_is_show_ad_two", 4);
        View tab = findTab(start(MainActivity.class));
        PullToRefreshListView feed = tab.findViewById(R.id.slv_news_content);
        waitFor("the find feed", () -> feed.getRefreshableView().getAdapter() != null);
        ListAdapter rows = feed.getRefreshableView().getAdapter();
        long videos = server.store.articles.stream().filter(a -> a.cid == 44).count();
        // Guards the premise: the store's cid 44 list must stay this short for the own ad row to
        // end up last.
        assertTrue(videos < 8);
        assertEquals(videos + 1, rows.getCount());
        // There is still exactly one extra row, and it is the last one, marked by images_show 7.
        assertEquals(7, ((IndexNewsContentResp) rows.getItem(rows.getCount() - 1)).getImages_show());
    }

    @Test
    public void baiduModeShowsTheContentPageWhoseLinksOpenTheirScreens() {
        // Flag 1 in the store's find answer puts the tab into page mode, where a web view replaces
        // the feed.
        server.store.find.flag = 1;
        // In page mode the tab title comes from this preference instead of the fixed 热门 of feed
        // mode.
        AppApplication.getPreferenceHelper().putString("teo_tab_name", "百度热点");
        MainActivity main = start(MainActivity.class);
        View tab = findTab(main);
        WebView page = tab.findViewById(R.id.web_view);
        // The page URL is loaded only after the find answer arrives, so the test waits until the
        // web view has been asked to load something.
        waitFor("the content page", () -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals("http://api.newsapp.example/cpu.html?appid=bdcpu0001&channel=1022", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.isShown());
        assertFalse(tab.findViewById(R.id.slv_news_content).isShown());
        assertEquals("百度热点", ((TextView) tab.findViewById(R.id.tv_title)).getText().toString());

        // Links inside the page go through this client, so calling shouldOverrideUrlLoading
        // directly acts as a tap on a link.
        WebViewClient links = shadowOf(page).getWebViewClient();
        // A search-engine link does not load inside the tab; it starts the task screen titled
        // 百度搜索.
        links.shouldOverrideUrlLoading(page, "https://m.baidu.com/s?word=%E7%83%AD%E9%97%A8");
        assertEquals("百度搜索", next(main, TaskChildActivity.class).getStringExtra("title"));
        String url = "http://api.newsapp.example/cpu_detail.html?id=1";
        // A detail link instead opens BaiduContentShowActivity, which loads that exact URL in its
        // own web view.
        links.shouldOverrideUrlLoading(page, url);
        BaiduContentShowActivity detail = follow(main, BaiduContentShowActivity.class);
        WebView detailPage = detail.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(detailPage).getLastLoadedUrl());
        // The detail screen's title bar follows the page title reported to its chrome client.
        shadowOf(detailPage).getWebChromeClient().onReceivedTitle(detailPage, "热门内容");
        assertEquals("热门内容", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        // Share opens a popup grid of four targets, and tapping the first target starts the share
        // screen.
        detail.findViewById(R.id.btn_share).performClick();
        GridView targets = popup().findViewById(R.id.gv_share_content);
        assertEquals(4, targets.getAdapter().getCount());
        targets.performItemClick(null, 0, 0);
        Intent share = next(detail, ShareWeChatActivity.class);
        // The share text is the page title, a fixed marker line and the page URL, joined by
        // newlines.
        assertEquals("热门内容\n\uD83D\uDC47查看详情\uD83D\uDC47\n" + url, share.getStringExtra("shareTitle"));

        // The close button is hidden while only the first page has been shown. After an in-page
        // link the test taps it, which starts MainActivity and finishes the detail screen.
        assertFalse(detail.findViewById(R.id.tv_close).isShown());
        shadowOf(detailPage).getWebViewClient().shouldOverrideUrlLoading(detailPage, "http://api.newsapp.example/cpu_detail.html?id=2");
        detail.findViewById(R.id.tv_close).performClick();
        next(detail, MainActivity.class);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void lifeEntryOpensItsWebPageAndNewsInfoIsALocalPage() {
        MainActivity main = start(MainActivity.class);
        // Builds one life entry from JSON in the FindLife shape, so the grid adapter can be tested
        // without loading the tab.
        List<FindLife> lives = new Gson().fromJson("[{\"img\":\"http://api.newsapp.example/img/icon.png\",\"name\":\"活动\","
                + "\"title\":\"新春活动\",\"url\":\"http://api.newsapp.example/promo.html\"}]", new TypeToken<List<FindLife>>() { }.getType());
        // Passing a null convertView makes getView inflate a fresh cell; the new GridView only
        // serves as the parent.
        View cell = new FindLifeGridAdapter(main, lives).getView(0, null, new GridView(main));
        assertEquals("活动", ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
        // Tapping the cell opens FindLifeShowActivity with the entry's title on screen and its url
        // loaded in wv_life.
        cell.findViewById(R.id.ll_content).performClick();
        FindLifeShowActivity life = follow(main, FindLifeShowActivity.class);
        assertTrue(screen(life).contains("新春活动"));
        assertEquals("http://api.newsapp.example/promo.html", shadowOf((WebView) life.findViewById(R.id.wv_life)).getLastLoadedUrl());
        life.findViewById(R.id.rl_back).performClick();
        assertTrue(life.isFinishing());

        // FindNewsInfoActivity needs no extras: started bare, it shows a fixed 资讯详情 page and
        // closes on back.
        FindNewsInfoActivity info = start(FindNewsInfoActivity.class);
        assertTrue(screen(info).contains("资讯详情"));
        info.findViewById(R.id.rl_back).performClick();
        assertTrue(info.isFinishing());
    }
}
