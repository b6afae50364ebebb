/*
 * Tests a user's home screen, reached from a row on the user board or started directly with a uid.
 * The screen pages shares, collections and comments in a view pager. Each page is awaited until
 * its fragment has a view, then checked by its joined row texts or by its empty-state placeholder.
 * The header's name, level, totals and sex icon are checked against the seeded accounts.
 */
package com.jalnero.fengyun.vm.rank;

import static com.jalnero.fengyun.App.*;
import static com.jalnero.fengyun.vm.rank.HotRankTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.vm.adapter.index.IndexTabViewPagerAdapter;
import com.jalnero.fengyun.vm.index.IndexNewsShowActivity;
import com.jubao.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

/** A user's home, its shares, collections and comments. */
@RunWith(RobolectricTestRunner.class)
public class PersonHomeTest {

    /** The page's view once created. */
    private static View page(RankPersonHomeActivity home, int position) {
        ViewPager pager = home.findViewById(R.id.view_pager);
        IndexTabViewPagerAdapter pages = (IndexTabViewPagerAdapter) pager.getAdapter();
        // Pager fragments create their views lazily, so the wait also covers pages not yet shown.
        waitFor("page " + position, () -> pages.getItem(position).getView() != null);
        return pages.getItem(position).getView();
    }

    /** The page's list once its rows are these texts, joined by '|'. */
    private static ListView rows(View page, int textId, String rows) {
        // Every page's pull-to-refresh list uses the same id, so one helper serves all three
        // pages.
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.mlv_content)).getRefreshableView();
        waitFor(rows, () -> list.getAdapter() != null && rows.equals(texts(list, textId)));
        return list;
    }

    @Test
    public void boardRowOpensTheUsersHomeWithSharesCollectionsAndComments() {
        server();
        RankActivity rank = start(RankActivity.class);
        ListView board = list(rank, ChildUserFragment.class, R.id.mlv_news_content, R.id.tv_content, "3分享|2分享|1分享");
        row(board, 0).findViewById(R.id.ll_content).performClick();
        RankPersonHomeActivity home = follow(rank, RankPersonHomeActivity.class);
        waitFor("the profile", () -> text(home, R.id.tv_name).length() > 0);
        // Name, level, share total and income are joined into one line and compared in one step.
        assertEquals("晓晓 LV5 总分享 9 总收入 240", text(home, R.id.tv_name) + " " + text(home, R.id.tv_grade)
                + " " + text(home, R.id.tv_share) + " " + text(home, R.id.tv_income));
        // The sex icon is checked by the drawable's resource id.
        assertEquals(R.mipmap.women, shadowOf(((ImageView) home.findViewById(R.id.iv_sex)).getDrawable()).getCreatedFromResId());

        // Page 0 holds the shares, nine here, matching the total of 9 in the header.
        rows(page(home, 0), R.id.tv_title, "羽毛球世锦赛中国队摘金|新一代家用机器人能做家务了|自驾游攻略：这条公路风景如画"
                + "|自主品牌新车亮相车展，配置丰富|冬季用车指南：轮胎和电瓶要检查|实拍：海边日出延时摄影|新能源汽车月销量再创新高"
                + "|城市马拉松周末开跑，三万名跑者参赛|年度音乐盛典落幕，新人歌手获最佳新人奖");
        View collections = page(home, 1);
        // An empty page shows the no-data layout with its own placeholder text.
        waitFor("no collections", () -> collections.findViewById(R.id.rl_no_data).isShown());
        assertEquals("收藏暂时空空如也~~~", text(collections, R.id.tv_status));
        ListView comments = rows(page(home, 2), R.id.tv_evaluate_content, "恭喜国羽！|金价涨成这样，还是观望吧");
        // Each comment row also shows the article it was made on.
        assertEquals("羽毛球世锦赛中国队摘金", text(row(comments, 0), R.id.tv_news_content));
    }

    @Test
    public void anAccountWithoutSharesOrCommentsShowsItsOwnLevelAndSexAndPlaceholders() {
        ApiServer server = server();
        // Adds a reading record for uid 2, stamped with the current time in seconds, so the
        // account has activity but no shares or comments.
        server.store.userNew.add(2, "阅读文章", 100, System.currentTimeMillis() / 1000);
        RankPersonHomeActivity home = start(RankPersonHomeActivity.class, new Intent().putExtra("uid", 2));
        waitFor("the profile", () -> text(home, R.id.tv_name).length() > 0);
        // The level shown is this account's LV2, not the LV5 of the board user.
        assertEquals("小云 LV2", text(home, R.id.tv_name) + " " + text(home, R.id.tv_grade));
        assertEquals(R.mipmap.women, shadowOf(((ImageView) home.findViewById(R.id.iv_sex)).getDrawable()).getCreatedFromResId());
        View shares = page(home, 0);
        waitFor("no shares", () -> shares.findViewById(R.id.rl_no_data).isShown());
        assertEquals("分享暂时空空如也~~~", text(shares, R.id.tv_status));
        View comments = page(home, 2);
        // The comments page falls back to the same no-data layout.
        waitFor("no comments", () -> comments.findViewById(R.id.rl_no_data).isShown());
    }

    @Test
    public void collectionsOpenTheirArticlesAndSharesEndAfterTheLastPage() {
        server();
        RankPersonHomeActivity home = start(RankPersonHomeActivity.class, new Intent().putExtra("uid", 101));
        ListView collections = rows(page(home, 1), R.id.tv_title, "热门电视剧收官，结局引发网友热议|年度音乐盛典落幕，新人歌手获最佳新人奖");
        row(collections, 0).performClick();
        // A collection row opens its article, id 9 here.
        assertEquals(9, next(home, IndexNewsShowActivity.class).getIntExtra("nid", 0));

        // Six shares are on the first page.
        ListView shares = rows(page(home, 0), R.id.tv_title, "五个适合秋天去的小众目的地|黄金价格连续上涨，还能买吗"
                + "|青年演员获封影帝，感言令人动容|小猫第一次见到雪，反应太可爱|热门电视剧收官，结局引发网友热议|多家银行下调存款利率，理财如何应对");
        TextView footer = footer(shares);
        footer.performClick();
        waitFor("the end of the list", () -> "点击加载更多".equals(footer.getText().toString()));
        // Tapping the footer fetches another page, which adds no rows, so the count stays six.
        assertEquals(6, shares.getAdapter().getCount());
    }
}
