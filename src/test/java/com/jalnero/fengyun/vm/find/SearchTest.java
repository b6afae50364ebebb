/*
 * Robolectric tests for the article search screen, reached from the find tab, from a hot-word
 * cell, or started on its own. The helpers type and submit a keyword, count result rows only while
 * the result list is visible, and page through results by scrolling to the last row. Search
 * history lives in the search_history preference as keywords each followed by '#', newest first.
 * The tests check both that string and the history list built from it, against the articles held
 * by the ApiServer set up before each test.
 */
package com.jalnero.fengyun.vm.find;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.find.FindSearchResultResp;
import com.jalnero.fengyun.http.model.find.FindHot;
import com.jalnero.fengyun.utils.PreferenceHelper;
import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.vm.adapter.find.FindHotGridAdapter;
import com.jalnero.fengyun.vm.index.IndexNewsShowActivity;
import com.jubao.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The same preference helper the app writes search history to, read back after each action.
     */
    private final PreferenceHelper prefs = AppApplication.getPreferenceHelper();

    @Before
    public void setUp() {
        // The server's answers are needed here, but no test reads its store directly.
        server();
    }

    /** Types the keyword and taps 搜索. */
    static void search(FindSearchResultActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.et_content)).setText(keyword);
        screen.findViewById(R.id.tv_search).performClick();
    }

    /**
     * A hidden list counts as zero, so rows left in its adapter from an earlier search are not
     * mistaken for results.
     */
    static int shownResults(FindSearchResultActivity screen) {
        PullToRefreshListView results = screen.findViewById(R.id.mlv_search_result);
        return results.isShown() ? results.getRefreshableView().getAdapter().getCount() : 0;
    }

    /** Scrolls to the last result and waits until the page this asks for has been answered. */
    static void scrollToEnd(PullToRefreshListView results) {
        // Child 2 of the pull-to-refresh view is taken as the load-more footer text.
        TextView footer = (TextView) results.getChildAt(2);
        // Clearing the footer first makes the wait below pass only after a page answer has set it
        // back to 点击加载更多. Without this step the wait would pass at once on the old text.
        footer.setText("");
        ListView list = results.getRefreshableView();
        // Selecting the last row is what asks for the next page.
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor("the next page's answer", () -> "点击加载更多".contentEquals(footer.getText()));
    }

    @Test
    public void searchFromTheFindTabListsMatchingArticlesAndOpensOne() {
        MainActivity main = start(MainActivity.class);
        FindTabTest.findTab(main).findViewById(R.id.tv_find_search).performClick();
        FindSearchResultActivity search = follow(main, FindSearchResultActivity.class);
        // With no stored history, the history panel is hidden.
        assertFalse(search.findViewById(R.id.ll_history).isShown());
        search(search, "手机");
        waitFor("the results", () -> shownResults(search) > 0);
        ListView rows = ((PullToRefreshListView) search.findViewById(R.id.mlv_search_result)).getRefreshableView();
        assertEquals(2, rows.getAdapter().getCount());
        FindSearchResultResp first = (FindSearchResultResp) rows.getAdapter().getItem(0);
        assertTrue(first.getTitle().contains("手机"));
        // Each search is stored as the keyword followed by '#'.
        assertEquals("手机#", prefs.getString("search_history", ""));
        // Advancing one step lets the list lay out its rows, so their text and child views can be
        // read.
        advance(1);
        assertTrue(screen(search).contains(first.getTitle()));
        // Each row shows author, read count and age, and this article's age reads as one hour.
        assertTrue(screen(search).contains(first.getAuthor() + " | 阅读" + first.getRead_num() + " | 1小时前"));
        // Tapping a row opens IndexNewsShowActivity with the article's nid, and its url as
        // news_url.
        rows.getChildAt(0).findViewById(R.id.ll_content).performClick();
        Intent article = next(search, IndexNewsShowActivity.class);
        assertEquals(first.getNid(), article.getIntExtra("nid", 0));
        assertEquals(first.getUrl(), article.getStringExtra("news_url"));
    }

    @Test
    public void hotWordOpensTheSearchForItsKeywordAtOnce() {
        MainActivity main = start(MainActivity.class);
        // The cell shows the name 折叠屏手机 but searches its keywd 手机, the word that has two results.
        List<FindHot> hot = new Gson().fromJson("[{\"name\":\"折叠屏手机\",\"keywd\":\"手机\"}]", new TypeToken<List<FindHot>>() { }.getType());
        new FindHotGridAdapter(main, hot).getView(0, null, new GridView(main)).findViewById(R.id.rl_content).performClick();
        FindSearchResultActivity search = follow(main, FindSearchResultActivity.class);
        assertEquals("手机", ((EditText) search.findViewById(R.id.et_content)).getText().toString());
        // There is no search tap here, because opening the screen with a keyword starts the search
        // by itself.
        waitFor("the results", () -> shownResults(search) == 2);
    }

    @Test
    public void historyKeepsTheTwentyNewestFirstAndCanBeDeletedOrCleared() {
        // Twenty-five entries, from 词1 to 词25, five more than the twenty the screen keeps.
        StringBuilder stored = new StringBuilder();
        for (int i = 1; i <= 25; i++) {
            stored.append("词").append(i).append('#');
        }
        prefs.putString("search_history", stored.toString());
        FindSearchResultActivity search = start(FindSearchResultActivity.class);
        ListView history = search.findViewById(R.id.slv_history);
        // Opening the screen keeps the first twenty and writes the trimmed string back, so it now
        // ends at 词20.
        assertEquals(20, history.getAdapter().getCount());
        assertTrue(prefs.getString("search_history", "").endsWith("#词20#"));

        advance(1);
        // Deleting row 0 drops 词1 from both the list and the stored string.
        history.getChildAt(0).findViewById(R.id.rl_delete).performClick();
        assertEquals(19, history.getAdapter().getCount());
        assertTrue(prefs.getString("search_history", "").startsWith("词2#"));
        // Searching an existing entry moves it to the front instead of adding a duplicate: 词5
        // leaves its place between 词4 and 词6.
        search(search, "词5");
        assertTrue(prefs.getString("search_history", "").startsWith("词5#词2#词3#词4#词6#"));
        // There are still 19 entries, because split drops the empty piece after the trailing '#'.
        assertEquals(19, prefs.getString("search_history", "").split("#").length);

        // A new screen reads the rewritten string, so 词5 comes first.
        FindSearchResultActivity again = start(FindSearchResultActivity.class);
        assertEquals("词5", ((ListView) again.findViewById(R.id.slv_history)).getAdapter().getItem(0));
        again.findViewById(R.id.tv_delete_history).performClick();
        // With the "x" default, this passes only if clearing stored an empty string under the key.
        assertEquals("", prefs.getString("search_history", "x"));
        assertFalse(again.findViewById(R.id.ll_history).isShown());
    }

    @Test
    public void aKeywordWithoutResultsSaysSoAndAClearedKeywordCanBeSearchedAgain() {
        FindSearchResultActivity search = start(FindSearchResultActivity.class);
        search(search, "手机");
        waitFor("the results", () -> shownResults(search) == 2);
        ((EditText) search.findViewById(R.id.et_content)).setText("");
        assertTrue(search.findViewById(R.id.ll_history).isShown());
        assertEquals(0, shownResults(search));
        search(search, "手机");
        waitFor("the same results again", () -> shownResults(search) == 2);

        // A keyword that matches nothing shows the no-result view and leaves no counted rows.
        search(search, "没有这个词");
        waitFor("the no-result view", () -> search.findViewById(R.id.ll_no_search_result).isShown());
        assertEquals(0, shownResults(search));
    }

    @Test
    public void resultsComeTenAPageUntilThereAreNoMore() {
        FindSearchResultActivity search = start(FindSearchResultActivity.class);
        // 18 titles hold a comma: a page of 10, one of 8, then nothing.
        search(search, "，");
        waitFor("the first page", () -> shownResults(search) > 0);
        // The first answer holds one page of ten.
        assertEquals(10, shownResults(search));
        PullToRefreshListView results = search.findViewById(R.id.mlv_search_result);
        scrollToEnd(results);
        // The second page adds the remaining eight, so 10 + 8 = 18.
        assertEquals(18, shownResults(search));
        scrollToEnd(results);
        // A third request finds nothing more: the count stays 18, and an empty later page does not
        // bring up the no-result view.
        assertEquals(18, shownResults(search));
        assertFalse(search.findViewById(R.id.ll_no_search_result).isShown());
    }
}
