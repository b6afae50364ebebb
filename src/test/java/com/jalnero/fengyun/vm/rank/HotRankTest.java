/*
 * Tests the rank tab's hot-article list and holds helpers that the other rank tests import. The
 * helpers find the shown fragment, wait for a list whose rows read a given text, inflate rows and
 * reach a list's footer. A list is matched by the exact joined text of its rows, so a wait ends
 * only when the list has loaded and shows the expected order. The tests switch period and category
 * and check that the list changes, that a row opens its article, and that a short list's footer
 * asks for another page and leaves the rows as they were.
 */
package com.jalnero.fengyun.vm.rank;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.vm.index.IndexNewsShowActivity;
import com.jubao.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The rank tab's hot articles by period and category. */
@RunWith(RobolectricTestRunner.class)
public class HotRankTest {

    private MainActivity startMain() {
        return start(MainActivity.class);
    }

    /** The rank tab of the main screen's bottom bar. */
    static View showRankTab(MainActivity main) {
        return tab(main, R.id.rb_main_rank, RankFragment.class);
    }

    /** The shown fragment of this type, in the activity or nested in its fragments. */
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        return shown(activity.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * Depth-first: each fragment is checked before its nested fragments, and the first match in
     * list order is returned; null when nothing matches.
     */
    private static <T extends Fragment> T shown(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return type.cast(fragment);
            }
            // Nested fragments are searched only inside fragments that are added.
            T child = fragment.isAdded() ? shown(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The shown list of a fragment once its rows are these titles, joined by '|'. */
    static ListView list(FragmentActivity activity, Class<? extends Fragment> type, int listId, int textId, String rows) {
        // The lambda cannot assign a local, so the result is held in an array. It is refreshed on
        // each check because the shown fragment can be replaced while loading.
        final ListView[] list = new ListView[1];
        waitFor(rows, () -> {
            Fragment fragment = shown(activity, type);
            list[0] = fragment == null ? null : ((PullToRefreshListView) fragment.getView().findViewById(listId)).getRefreshableView();
            // Comparing the whole joined text fixes both the row count and the row order.
            return list[0] != null && list[0].getAdapter() != null && rows.equals(texts(list[0], textId));
        });
        return list[0];
    }

    /**
     * With rows A and B the result is "A|B"; an empty adapter gives "".
     */
    static String texts(ListView list, int textId) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(i > 0 ? "|" : "").append(((TextView) row(list, i).findViewById(textId)).getText());
        }
        return out.toString();
    }

    static View row(ListView list, int position) {
        // A fresh row view comes from the adapter with no view to reuse, so it carries the item's
        // data and click listeners without needing a row on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** The footer of a pull-to-refresh list. */
    static TextView footer(ListView list) {
        // The footer is taken as the third child of the list's parent, which relies on that
        // container's child order.
        return (TextView) ((ViewGroup) list.getParent()).getChildAt(2);
    }

    private static ListView hotList(MainActivity main, String titles) {
        // Hot articles are matched by title.
        return list(main, ChildBombFragment3.class, R.id.mlv_news_content, R.id.tv_title, titles);
    }

    @Test
    public void rankTabShowsTheDaysMostReadArticlesAndOpensOne() {
        server();
        MainActivity main = startMain();
        showRankTab(main);
        ListView list = hotList(main, "实拍：海边日出延时摄影|国产新款折叠屏手机发布，续航提升三成|多家银行下调存款利率，理财如何应对"
                + "|年度音乐盛典落幕，新人歌手获最佳新人奖|新能源汽车月销量再创新高|城市马拉松周末开跑，三万名跑者参赛"
                + "|人工智能助手走进课堂，老师怎么看|秋季养生：多喝水、早睡早起最重要");
        // Tapping the second row opens that article and passes its id and title in the intent.
        row(list, 1).findViewById(R.id.ll_content).performClick();
        Intent article = next(main, IndexNewsShowActivity.class);
        assertEquals(1, article.getIntExtra("nid", 0));
        assertEquals("国产新款折叠屏手机发布，续航提升三成", article.getStringExtra("news_title"));
    }

    @Test
    public void periodAndCategoryPickTheArticlesUpToTheEndOfTheList() {
        server();
        MainActivity main = startMain();
        View tab = showRankTab(main);
        // Waits for the period group to exist in the tab before picking the third period.
        waitFor("the periods", () -> tab.findViewById(R.id.rg_bomb) != null);
        ((RadioGroup) tab.findViewById(R.id.rg_bomb)).getChildAt(2).performClick();
        // The third period lists ten articles, matched here by read count in descending order.
        ListView all = list(main, ChildBombFragment3.class, R.id.mlv_news_content, R.id.tv_read_count,
                "阅读31200|阅读20480|阅读18760|阅读15230|阅读14530|阅读12010|阅读11200|阅读10340|阅读9820|阅读9450");

        // The category popup is opened only once the rank fragment's category list is filled, read
        // by reflection on its field, so the grid has items.
        waitFor("the categories", () -> !ReflectionHelpers.<List<?>>getField(shown(main, RankBombFragment.class), "classifyRespList").isEmpty());
        tab.findViewById(R.id.ll_rank_all).performClick();
        GridView categories = popup().findViewById(R.id.gv_rank_pop);
        // Five categories are offered.
        assertEquals(5, categories.getAdapter().getCount());
        categories.performItemClick(null, 0, 0);
        assertEquals("科技", ((TextView) tab.findViewById(R.id.tv_rank_all)).getText().toString());
        ListView tech = hotList(main, "国产新款折叠屏手机发布，续航提升三成|新一代家用机器人能做家务了|人工智能助手走进课堂，老师怎么看"
                + "|芯片产业迎来新一轮投资热潮|手机拍照技巧：三招拍出好照片|智能手表能测血压了？专家提醒|云存储价格战打响，用户受益");
        // The category pick swaps in a different list view instead of refilling the old one.
        assertNotSame(all, tech);

        // Fewer than ten rows: the footer asks for more, and the empty next page ends the loading.
        TextView footer = footer(tech);
        assertEquals("点击加载更多", footer.getText().toString());
        footer.performClick();
        // The footer switches to loading as soon as it is tapped.
        assertEquals("正在加载...", footer.getText().toString());
        waitFor("the end of the list", () -> "点击加载更多".equals(footer.getText().toString()));
        // The empty page leaves the seven rows as they were.
        assertEquals(7, tech.getAdapter().getCount());
    }
}
