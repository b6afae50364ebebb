/*
 * Drives the article screen end to end: opening it from the feed or from an intent, its body and
 * related list, the read reward, ad slots, collecting, comments, likes and replies, sharing,
 * reporting, and the collection list. Tests work through real activities with the static helpers
 * from App. They check results in the store of the ApiServer obtained in setUp: gold, experience
 * totals, reads, collections, comments and shares. The static helpers here are the shared steps:
 * open an article and wait until loaded, write in the comment popup, use the share popup, scroll,
 * pull, and read toasts and the status overlay. The tearDown reset keeps each test's home screen
 * showing its activity popup anew.
 */
package com.jalnero.fengyun.vm.article;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.index.IndexNewsCommentResp;
import com.jalnero.fengyun.http.entity.index.IndexNewsReadResp;
import com.jalnero.fengyun.http.entity.user.UserMyCollectResp;
import com.jalnero.fengyun.http.model.index.IndexPopShare;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.vm.index.IndexNewsCommentActivity;
import com.jalnero.fengyun.vm.index.IndexNewsShowActivity;
import com.jalnero.fengyun.vm.index.IndexReportActivity;
import com.jalnero.fengyun.vm.user.LoginActivity;
import com.jalnero.fengyun.vm.user.MyCollectActivity;
import com.jalnero.fengyun.vm.user.ProfileTabTest;
import com.jalnero.fengyun.vm.user.ShareWeChatActivity;
import com.jalnero.fengyun.widget.ObservableScrollView;
import com.jubao.pullrefreshview.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ApiServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /** The home screen's activity popup shows once an app run; the next test is a new run. */
    @After
    public void tearDown() {
        // openFirstArticle waits for this flag to turn true when logged in. If it stayed true from
        // an earlier test, that wait would pass before the popup showed.
        RuntimeHelper.getInstance().setShowActivity(false);
    }

    /** Opens the feed's first article as a user would, and waits for its body and related list. */
    static IndexNewsShowActivity openFirstArticle() {
        MainActivity main = start(MainActivity.class);
        // The feed's adapter is set only once the channel's answer has come in. Tapping earlier
        // would find no row.
        waitFor("the channel feed", () -> {
            PullToRefreshListView list = main.findViewById(R.id.slv_news_content);
            return list != null && list.getRefreshableView().getAdapter() != null;
        });
        ListView feed = ((PullToRefreshListView) main.findViewById(R.id.slv_news_content)).getRefreshableView();
        // Logged in, the home screen shows its activity popup (once a run): let it come first.
        if (RuntimeHelper.getInstance().isLogin()) {
            waitFor("the activity popup", () -> RuntimeHelper.getInstance().isShowActivity());
        }
        advance(1);
        // Taps the content area of the first visible row, as a user would, instead of calling the
        // list's item click.
        feed.getChildAt(0).findViewById(R.id.ll_content).performClick();
        return loaded(follow(main, IndexNewsShowActivity.class));
    }

    /** Opens an article the way the app's lists do (nid, title and body url). */
    IndexNewsShowActivity open(int nid) {
        // Takes the title from the server's own article record, so the screen gets the same nid,
        // title and body url as the app's lists pass.
        Store.Article article = server.store.article(nid);
        return loaded(start(IndexNewsShowActivity.class, new Intent().putExtra("nid", nid).putExtra("news_title", article.title)
                .putExtra("news_url", "http://api.newsapp.example/article/" + nid + ".json")));
    }

    static IndexNewsShowActivity loaded(IndexNewsShowActivity show) {
        LinearLayout body = show.findViewById(R.id.ll_native_news);
        ListView related = show.findViewById(R.id.slv_read);
        // The body is built as child views of ll_native_news, and the related list fills from a
        // separate answer. Both must be there before a test reads them.
        waitFor("the body and related articles", () -> body.getChildCount() > 0 && related.getAdapter() != null
                && related.getAdapter().getCount() > 0);
        advance(1);
        return show;
    }

    /** Writes text into the comment popup and sends it. */
    static void send(String text) {
        // The comment box currently shown, which a tap on rl_comment or iv_reply opened.
        View popup = popup();
        ((EditText) popup.findViewById(R.id.et_content)).setText(text);
        // A box whose button was turned off by a refused text fails here, before the click,
        // instead of silently sending nothing.
        assertTrue(popup.findViewById(R.id.btn_release).isClickable());
        popup.findViewById(R.id.btn_release).performClick();
    }

    static void waitForToast(String text) {
        try {
            // Waits until the most recent toast has exactly this text. Earlier toasts don't count.
            waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            // Adds the last toast's text and the number of toasts shown, so a failed wait tells
            // what the app said instead.
            throw new AssertionError(e.getMessage() + ", the last was " + ShadowToast.getTextOfLatestToast() + " of " + ShadowToast.shownToastCount());
        }
    }

    /** Keeps the app running for the given real time (the read timer reads the wall clock). */
    static void keepRunning(long millis) {
        // A deadline in real milliseconds. The wait returns once the wall clock has passed it,
        // whatever the test scheduler's time.
        long end = System.currentTimeMillis() + millis;
        waitFor("the time to pass", () -> System.currentTimeMillis() > end);
    }

    /** Reads for the read reward's time (3 s in the seed). */
    static void readForTheRewardTime() {
        // 3100 ms is the 3 s reward time plus 100 ms, so the read timer is surely past it when the
        // end is reached.
        keepRunning(3100);
    }

    /** Scrolls to the article's end and back, so the next scroll to the end reports again. */
    static void scrollToTheEnd(IndexNewsShowActivity show) {
        ObservableScrollView scroll = show.findViewById(R.id.scroll_view);
        // Going to the top first makes the next move a fresh scroll to the end. The large y then
        // goes past the content, and ScrollView clamps it to the last position.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
    }

    /** The share popup's grid, once its targets answer taps. */
    static GridView sharePopup(IndexNewsShowActivity show) {
        show.findViewById(R.id.iv_share_bottom).performClick();
        View popup = popup();
        // The share popup fills its level list from an answer. Once gv_detail shows, the popup's
        // data is in and its targets respond.
        waitFor("the share texts", () -> popup.findViewById(R.id.gv_detail).isShown());
        return popup.findViewById(R.id.gv_share_content);
    }

    /** Opens the share popup and taps its first target of that name. */
    static void share(IndexNewsShowActivity show, String target) {
        GridView grid = sharePopup(show);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (target.equals(((IndexPopShare) grid.getAdapter().getItem(i)).getName())) {
                // Clicks by position with a null view and the position as the id. The search stops
                // at the first target whose IndexPopShare name matches.
                grid.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no target in the grid has that name.
        fail("no share target " + target);
    }

    /** Drags the view's content up from its middle, as a finger pulling up for more. */
    static void pullUp(View view) {
        // One gesture on one time base. Down at the view's centre, ten moves each 40 px higher and
        // 10 ms apart, then up 400 px above the start at 120 ms. On a 800 px tall view, the finger
        // goes from y 400 to y 0.
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /** The text of the status overlay shown last. */
    static String hud() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the dialog's content frame. Any missing dialog or frame, or a first child that is
        // not a TextView, yields "".
        ViewGroup content = dialog == null ? null : (ViewGroup) dialog.findViewById(android.R.id.content);
        return content != null && content.getChildAt(0) instanceof TextView ? ((TextView) content.getChildAt(0)).getText().toString() : "";
    }

    static int drawableOf(ImageView view) {
        // The resource id the drawable was made from, so tests can compare it with mipmap ids such
        // as collect_true.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void anArticleFromTheFeedShowsItsBodyAndRelatedArticlesAndPaysForReadingIt() {
        login("13800000001", "123456");
        Store.User user = server.store.users.get(1);
        // Gold and experience before reading, so the reward is checked as a difference and not as
        // an absolute value.
        int gold = user.gold;
        int xp = server.store.userNew.total(1);
        IndexNewsShowActivity show = openFirstArticle();
        Store.Article article = server.store.article(show.getIntent().getIntExtra("nid", 0));
        LinearLayout body = show.findViewById(R.id.ll_native_news);
        // The first body view holds the article's first paragraph, compared after trimming.
        assertEquals(article.body.get(0), ((TextView) body.getChildAt(0)).getText().toString().trim());
        ListView related = show.findViewById(R.id.slv_read);
        assertEquals(6, related.getAdapter().getCount());
        // Read articles are kept in one preference string as the nid followed by '#'; article 5
        // adds "5#".
        assertTrue(AppApplication.getPreferenceHelper().getString("is_read", "").contains(article.nid + "#"));
        // Opening the article is also reported to the server, before any reward.
        assertTrue(user.reads.containsKey(article.nid));

        readForTheRewardTime();
        scrollToTheEnd(show);
        TextView reward = show.findViewById(R.id.tv_add_money);
        waitFor("the read reward", () -> reward.isShown());
        // One reward pays 10 gold, shown in the label and booked on the server, and adds 5
        // experience.
        assertEquals("+ 10 金币", reward.getText().toString());
        assertEquals(gold + 10, user.gold);
        assertEquals(xp + 5, server.store.userNew.total(1));

        related.getChildAt(0).findViewById(R.id.ll_main).performClick();
        Intent next = next(show, IndexNewsShowActivity.class);
        // A related row opens the article with that row's id, taken from the adapter item at the
        // same position.
        assertEquals(((IndexNewsReadResp) related.getAdapter().getItem(0)).getId(), next.getIntExtra("nid", 0));
    }

    @Test
    public void anArticleWithAWebPageShowsThePage() {
        // An html_url extra instead of news_url makes the screen load the page in its WebView and
        // leave the native body hidden.
        IndexNewsShowActivity show = start(IndexNewsShowActivity.class, new Intent().putExtra("nid", 2)
                .putExtra("news_title", "页面文章").putExtra("html_url", "http://api.newsapp.example/promo.html"));
        WebView page = show.findViewById(R.id.wv_video);
        assertEquals("http://api.newsapp.example/promo.html", shadowOf(page).getLastLoadedUrl());
        assertFalse(show.findViewById(R.id.ll_native_news).isShown());
    }

    @Test
    public void adSlotsThatGetNoAdLeaveTheArticleAndItsRelatedList() {
        // A banner above and below the body, the native ad box at its end, ads among the related.
        server.store.adPlace.addProperty("one", 1);
        // The values are only what the server answers for these slots. With no ad to fill them,
        // the screen must still work.
        server.store.adPlace.addProperty("two", 2);
        server.store.adPlace.addProperty("three", 6);
        server.store.adPlace.addProperty("four", 1);
        server.store.adPlace.addProperty("ten", 6);
        IndexNewsShowActivity show = open(9);
        ListView related = show.findViewById(R.id.slv_read);
        // The related list still has all six articles, so slots without an ad add no empty rows.
        assertEquals(6, related.getAdapter().getCount());
        assertTrue(show.findViewById(R.id.bannerContainer).isShown());
        assertFalse(show.findViewById(R.id.rl_ssp).isShown());
    }

    @Test
    public void theReadRewardWaitsForItsTimeAndIsPaidOncePerArticle() {
        login("13800000001", "123456");
        Store.User user = server.store.users.get(1);
        int gold = user.gold;
        int xp = server.store.userNew.total(1);
        IndexNewsShowActivity show = open(5);
        // Reaching the end before the reward time has passed pays nothing, which the gold check
        // after 500 ms shows.
        scrollToTheEnd(show);
        keepRunning(500);
        assertEquals(gold, user.gold);
        readForTheRewardTime();
        // After the reward time, a fresh scroll to the end reports again and the reward is paid.
        scrollToTheEnd(show);
        waitFor("the read reward", () -> user.gold == gold + 10);

        // The same article opened again and read just as long.
        IndexNewsShowActivity again = open(5);
        readForTheRewardTime();
        scrollToTheEnd(again);
        keepRunning(500);
        // No second payment of gold or experience for the same article, and the reward label stays
        // hidden.
        assertEquals(gold + 10, user.gold);
        assertEquals(xp + 5, server.store.userNew.total(1));
        assertFalse(again.findViewById(R.id.tv_add_money).isShown());
    }

    @Test
    public void collectingFromTheBarOrTheSharePopup() {
        login("13800000001", "123456");
        Store.User user = server.store.users.get(1);
        IndexNewsShowActivity show = openFirstArticle();
        int nid = show.getIntent().getIntExtra("nid", 0);
        ImageView icon = show.findViewById(R.id.iv_collect);
        // The first tap collects and the second un-collects. Each wait checks both the server's
        // set and the icon drawn.
        show.findViewById(R.id.rl_collect).performClick();
        waitFor("collected", () -> user.collected.contains(nid) && drawableOf(icon) == R.mipmap.collect_true);
        show.findViewById(R.id.rl_collect).performClick();
        waitFor("un-collected", () -> !user.collected.contains(nid) && drawableOf(icon) == R.mipmap.collect_false);

        IndexNewsShowActivity other = open(7);
        // The share popup's 收藏 target collects the article as well, here article 7.
        share(other, "收藏");
        waitFor("collected from the popup", () -> user.collected.contains(7));
    }

    @Test
    public void myCollectionListsTheLatestCollectedFirstAndOpensThem() {
        login("13800000001", "123456");
        // One picture, three pictures and a video (shown as a big picture).
        server.store.users.get(1).collected.add(7);
        server.store.users.get(1).collected.add(1);
        server.store.users.get(1).collected.add(8);
        MyCollectActivity mine = ProfileTabTest.fromProfile(R.id.rl_myCollect, MyCollectActivity.class);
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.prl_collect_content)).getRefreshableView();
        waitFor("my collection", () -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(8, ((UserMyCollectResp) list.getAdapter().getItem(0)).getId());
        assertTrue(screen(mine).contains(server.store.article(7).title));
        // Position 2 is therefore article 7, whose body url must be passed along with its nid.
        list.performItemClick(null, 2, 2);
        Intent article = next(mine, IndexNewsShowActivity.class);
        assertEquals(7, article.getIntExtra("nid", 0));
        assertEquals("http://api.newsapp.example/article/7.json", article.getStringExtra("news_url"));
    }

    @Test
    public void anEmptyCollectionSaysSo() {
        // Account 2 has no collected articles.
        login("13800000002", "654321");
        MyCollectActivity mine = start(MyCollectActivity.class);
        waitFor("the empty view", () -> mine.findViewById(R.id.fl_no_collect).isShown());
        assertTrue(screen(mine).contains("还没有收藏的文章"));
    }

    @Test
    public void commentsAreWrittenOnTheArticleAndLikedAndAnsweredInTheFullList() {
        login("13800000002", "654321");
        IndexNewsShowActivity show = openFirstArticle();
        int nid = show.getIntent().getIntExtra("nid", 0);
        show.findViewById(R.id.rl_comment).performClick();
        // Account 2 writes the comment. Account 1 then sees it, likes it and answers it.
        send("这篇文章写得很好，学到了");
        waitForToast("评论发表成功");

        login("13800000001", "123456");
        show = openFirstArticle();
        ListView latest = show.findViewById(R.id.slv_new_comment);
        waitFor("the latest comments", () -> latest.getAdapter() != null);
        // The newest comment comes first in the article's latest comments.
        assertEquals("这篇文章写得很好，学到了", ((IndexNewsCommentResp) latest.getAdapter().getItem(0)).getContent());
        show.findViewById(R.id.rl_look_comment).performClick();
        IndexNewsCommentActivity comments = follow(show, IndexNewsCommentActivity.class);
        ListView list = comments.findViewById(R.id.slv_comment_content);
        waitFor("the comment list", () -> list.getAdapter() != null && list.getChildCount() > 0);
        assertTrue(screen(comments).contains("小云"));

        list.getChildAt(0).findViewById(R.id.iv_praise).performClick();
        waitForToast("点赞成功");
        advance(1);
        // After one like, the row's count reads "1".
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());

        list.getChildAt(0).findViewById(R.id.iv_reply).performClick();
        // The reply box's hint names the comment's writer.
        assertEquals("回复：小云", ((EditText) popup().findViewById(R.id.et_content)).getHint().toString());
        send("说得对");
        waitFor("the reply in the list", () -> screen(comments).contains("说得对"));
        Store.Comment reply = server.store.comments.get(server.store.comments.size() - 1);
        // The reply is the newest comment in the store. It points to the comment before it through
        // replyTo, which holds that comment's mrid, and it keeps the article's nid.
        assertEquals(server.store.comments.get(server.store.comments.size() - 2).mrid, reply.replyTo);
        assertEquals(nid, reply.nid);
    }

    @Test
    public void commentRulesShortTextSensitiveWordsAndLikingTwice() {
        // The store's size before this test. The first comment written here sits at this index,
        // and its reply sits one after it.
        int before = server.store.comments.size();
        login("13800000001", "123456");
        IndexNewsShowActivity show = open(3);
        show.findViewById(R.id.rl_comment).performClick();
        send("写得好good!");
        // "写得好good!" has only three Chinese characters, fewer than seven. The toast is checked at
        // once, with no wait.
        assertEquals("评论内容不得少于7个汉字哦~~~", ShadowToast.getTextOfLatestToast());
        send("这篇文章就是在宣传赌博");
        waitForToast("内容含有敏感词");
        // Neither refused text reached the store.
        assertEquals(before, server.store.comments.size());
        // A refused text leaves that box's button off: the user closes it and writes again.
        popup().findViewById(R.id.btn_cancel).performClick();
        show.findViewById(R.id.rl_comment).performClick();
        // Ten Chinese characters, so the length rule passes.
        send("比赛组织得非常好，点赞");
        waitForToast("评论发表成功");

        IndexNewsCommentActivity comments = start(IndexNewsCommentActivity.class, new Intent().putExtra("nid", 3).putExtra("comment_count", 1));
        ListView list = comments.findViewById(R.id.slv_comment_content);
        waitFor("the comment list", () -> list.getAdapter() != null && list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.iv_praise).performClick();
        waitForToast("点赞成功");
        list.getChildAt(0).findViewById(R.id.iv_praise).performClick();
        // A second like by the same account is refused, and the comment keeps one like.
        waitForToast("亲,您已赞过啦");
        assertEquals(1, server.store.comments.get(before).likes.size());

        // A reply's sensitive words are masked before it is sent.
        list.getChildAt(0).findViewById(R.id.iv_reply).performClick();
        send("你去死吧");
        waitFor("the reply", () -> server.store.comments.size() == before + 2);
        // The store holds the masked text, so the masking happens before sending.
        assertEquals("你***吧", server.store.comments.get(before + 1).content);
    }

    @Test
    public void afterAReplyTheFullListStillLoadsItsNextPage() {
        for (int i = 1; i <= 11; i++) {
            Store.Comment comment = new Store.Comment();
            // Continues the store's mrid sequence, so each added comment has its own id.
            comment.mrid = server.store.comments.size() + 1;
            comment.nid = 6;
            comment.uid = 2;
            comment.content = "第" + i + "条评论，说得很有道理";
            server.store.comments.add(comment);
        }
        login("13800000001", "123456");
        IndexNewsCommentActivity comments = start(IndexNewsCommentActivity.class, new Intent().putExtra("nid", 6).putExtra("comment_count", 11));
        ListView list = comments.findViewById(R.id.slv_comment_content);
        // Eleven comments fill a first page of ten.
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        list.getChildAt(0).findViewById(R.id.iv_reply).performClick();
        send("同意楼主的看法");
        waitForToast("回复成功");
        // The reply reloads the list, and the second page must still load after that reload.
        waitFor("the reloaded list with the reply", () -> screen(comments).contains("同意楼主的看法"));
        PullToRefreshScrollView pull = comments.findViewById(R.id.pull_to_refresh);
        // Scrolls to the bottom first, so the pull-up gesture asks for more instead of scrolling.
        pull.getRefreshableView().scrollTo(0, 100000);
        pullUp(pull);
        // The eleventh comment arrives with the second page.
        waitFor("the next page", () -> list.getAdapter().getCount() == 11);
    }

    @Test
    public void loggedOutActionsLeadToLogin() {
        // Logged out, each of collecting, commenting and reporting from the share popup starts the
        // login screen.
        IndexNewsShowActivity show = open(2);
        show.findViewById(R.id.rl_collect).performClick();
        next(show, LoginActivity.class);
        show.findViewById(R.id.rl_comment).performClick();
        next(show, LoginActivity.class);
        share(show, "举报");
        next(show, LoginActivity.class);

        // A comment stored up front gives the full list a row whose like button can be tapped.
        Store.Comment comment = new Store.Comment();
        comment.mrid = 1;
        comment.nid = 2;
        comment.uid = 1;
        comment.content = "年度盛典很精彩，期待明年";
        server.store.comments.add(comment);
        IndexNewsCommentActivity comments = start(IndexNewsCommentActivity.class, new Intent().putExtra("nid", 2));
        ListView list = comments.findViewById(R.id.slv_comment_content);
        waitFor("the comment list", () -> list.getAdapter() != null && list.getChildCount() > 0);
        // The comment entry and the like button on the list both lead to login as well.
        comments.findViewById(R.id.ll_comment).performClick();
        next(comments, LoginActivity.class);
        list.getChildAt(0).findViewById(R.id.iv_praise).performClick();
        next(comments, LoginActivity.class);
    }

    @Test
    public void sharingAnArticleToQQOrWeChatCountsTheShare() {
        login("13800000001", "123456");
        Store.User user = server.store.users.get(1);
        int xp = server.store.userNew.total(1);
        IndexNewsShowActivity show = openFirstArticle();
        int nid = show.getIntent().getIntExtra("nid", 0);
        share(show, "QQ好友");
        waitForToast("分享成功");
        // Waits for the experience total to change, then checks that it grew by exactly 10.
        waitFor("the share counted", () -> server.store.userNew.total(1) != xp);
        assertTrue(user.shared.containsKey(nid));
        assertEquals(xp + 10, server.store.userNew.total(1));
        // The popup showed the share levels, mine (V3 for 350 XP) marked.
        ListView levels = popup().findViewById(R.id.gv_detail);
        assertEquals(7, levels.getAdapter().getCount());
        // The third level row, index 2, is the one marked current.
        TextView level = levels.getAdapter().getView(2, null, levels).findViewById(R.id.tv_name);
        assertTrue(level.getText().toString().endsWith("当前等级"));

        share(show, "微信");
        Intent wechat = next(show, ShareWeChatActivity.class);
        // The WeChat share text is the article title followed by the share url with the nid and
        // uid 1. For nid 5 that url ends "&nid=5&uid=1".
        assertEquals(server.store.article(nid).title + "http://api.newsapp.example/share.html?from=app&nid=" + nid + "&uid=1",
                wechat.getStringExtra("shareTitle"));
    }

    @Test
    public void reportingAnArticleGoesThroughTheReportPage() throws Exception {
        login("13800000001", "123456");
        IndexNewsShowActivity show = open(4);
        share(show, "举报");
        Intent intent = next(show, IndexReportActivity.class);
        String url = intent.getStringExtra("url");
        // The report page url names the action, the account and the article, here uid 1 and
        // article 4.
        assertTrue(url.endsWith("a=jb_type&uid=1&aid=4"));
        IndexReportActivity report = start(IndexReportActivity.class, intent);

        // The page lists the reasons as links; a tap on one comes back to the page with a type.
        String page = page(url);
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, link.find());
        // The page's links are HTML-escaped and may be relative, so "&amp;" is undone and the link
        // is resolved against the page url.
        String reason = new URL(new URL(url), link.group(1).replace("&amp;", "&")).toString();
        WebView web = report.findViewById(R.id.wv_report);
        // Lets the page's WebViewClient handle the tapped link. The report screen must then finish
        // with RESULT_OK.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, reason);
        assertTrue(report.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());

        // Hands that result back to the article screen, which then shows a status overlay ending
        // in 成功举报.
        shadowOf(show).receiveResult(intent, Activity.RESULT_OK, null);
        waitFor("the confirmation", () -> hud().endsWith("成功举报"));
    }
}
