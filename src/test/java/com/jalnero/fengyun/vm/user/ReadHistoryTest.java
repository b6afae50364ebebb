/*
 * Tests the reading-history screen opened from the profile tab for the account at index 2 of the
 * store. It first checks the empty state with no reads. It then adds two reads whose values must
 * order the list newest first, and checks that tapping a row opens that article with its id, title
 * and URL.
 */
package com.jalnero.fengyun.vm.user;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.entity.HistoryReadEntity;
import com.jalnero.fengyun.vm.index.IndexNewsShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ReadHistoryTest {

    @Test
    public void readArticlesShowNewestFirstAndOpenAgain() {
        ApiServer server = server();
        login("13800000002", "654321");
        ReadHistoryActivity none = ProfileTabTest.fromProfile(R.id.rl_readHistory, ReadHistoryActivity.class);
        waitFor("the empty history", () -> none.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);

        // Article 3 is removed and put back with the highest value, 3, so it must head the list
        // above article 5 (value 2) and appear only once, giving a count of 2.
        server.store.users.get(2).reads.put(3, 1L);
        server.store.users.get(2).reads.put(5, 2L);
        server.store.users.get(2).reads.remove(3);
        server.store.users.get(2).reads.put(3, 3L);
        ReadHistoryActivity history = ProfileTabTest.fromProfile(R.id.rl_readHistory, ReadHistoryActivity.class);
        ListView list = history.findViewById(R.id.lv_content);
        waitFor("the history", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(3, ((HistoryReadEntity) list.getAdapter().getItem(0)).getNid());
        // Row 1 is article 5, the older read.
        list.getChildAt(1).findViewById(R.id.ll_read_history).performClick();
        Intent article = next(history, IndexNewsShowActivity.class);
        assertEquals(5, article.getIntExtra("nid", 0));
        assertEquals(server.store.article(5).title, article.getStringExtra("news_title"));
        assertTrue(article.getStringExtra("news_url").endsWith("/article/5.json"));
    }
}
