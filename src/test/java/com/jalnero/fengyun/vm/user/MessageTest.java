/*
 * Covers the message screen's two tabs, replies to me and system notices. setUp fills the store
 * with one comment by account 1 on the first article and an answer to it from account 2. The
 * screen is started with the sysCount extra the profile tab passes. Each tab's list is found
 * through its fragment type and waited on until its adapter is set. Tests add comments and notices
 * to the store directly, then reload by pull-down, paging, tab switches or a second login.
 */
package com.jalnero.fengyun.vm.user;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.entity.user.UserNewsReplyResp;
import com.jalnero.fengyun.vm.index.IndexNewsShowActivity;
import com.jubao.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.SocialApi;
import server.Store;

/**
 * My messages: replies to my comments with like and reply, the system notices and a
 * notice's detail. The profile tab opens the screen with the count of notices; the first test opens
 * it so, the others start it with that extra.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private ApiServer server;
    private Store.Article article;

    @Before
    public void setUp() {
        server = server();
        article = server.store.articles.get(0);
        // mine must be set before the answer is added, since the answer points at it through
        // replyTo.
        mine = comment(1, 0, "这篇文章写得真好");
        comment(2, mine, "同意，很有启发");
    }

    /** The mrid of my comment that the other account answers. */
    private int mine;

    /** A comment on the article by uid, replying to the comment replyTo (0 for none); its mrid. */
    private int comment(int uid, int replyTo, String content) {
        Store.Comment comment = new Store.Comment();
        // mrid is one more than the list size, so while comments are only appended, the comment
        // with mrid m sits at index m-1. If the store starts empty, mine is 1 at index 0 and the
        // answer is 2 at index 1.
        comment.mrid = server.store.comments.size() + 1;
        comment.nid = article.nid;
        comment.uid = uid;
        comment.replyTo = replyTo;
        comment.content = content;
        // Seconds since the epoch, not milliseconds.
        comment.time = System.currentTimeMillis() / 1000;
        server.store.comments.add(comment);
        return comment.mrid;
    }

    private static MyNewsActivity openMessages(int sysCount) {
        return start(MyNewsActivity.class, new Intent().putExtra("sysCount", sysCount));
    }

    /** The list of the tab that shows fragment type. */
    private static PullToRefreshListView list(MyNewsActivity news, Class<? extends Fragment> type) {
        for (Fragment fragment : news.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // Each tab's fragment holds its own prl_collect_content list, so the fragment type
                // decides which one is returned.
                return fragment.getView().findViewById(R.id.prl_collect_content);
            }
        }
        // No fragment of that type means the tab was never built; the assertion names the type.
        throw new AssertionError(type.getSimpleName());
    }

    private static ListView loaded(PullToRefreshListView list) {
        waitFor("the list", () -> list.getRefreshableView().getAdapter() != null);
        return list.getRefreshableView();
    }

    @Test
    public void messagesShowRepliesToMeAndTheNoticesWithTheirDetail() {
        login("13800000001", "123456");
        MyNewsActivity news = ProfileTabTest.fromProfile(R.id.rl_myNews, MyNewsActivity.class);
        // The count 3 in the tab title is the number of seeded notices, passed in by the profile
        // tab.
        assertTrue(screen(news).contains("我的消息 | 回复我的 | 系统消息(3)"));
        ListView replies = loaded(list(news, MyReplyFragment.class));
        assertEquals(1, replies.getAdapter().getCount());
        String row = screen(news);
        assertTrue(row, row.contains("小云"));
        assertTrue(row, row.contains("同意，很有启发 | 风云读者 | 1 | 这篇文章写得真好 | 原文：" + article.title));
        // The source text leads to the article that the replied comment belongs to.
        replies.getChildAt(0).findViewById(R.id.rl_sourceText).performClick();
        assertEquals(article.nid, next(news, IndexNewsShowActivity.class).getIntExtra("nid", 0));

        ((ViewPager) news.findViewById(R.id.pager)).setCurrentItem(1, false);
        ListView notices = loaded(list(news, MySystemNewsFragment.class));
        assertEquals(3, notices.getAdapter().getCount());
        assertTrue(screen(news).contains("提现到账说明 | 2026-01-20"));
        notices.getChildAt(0).findViewById(R.id.ll_content).performClick();
        // Opening a notice records it in this preference before the detail screen opens.
        assertEquals("13#", AppApplication.getPreferenceHelper().getString("system_is_look", ""));
        MyNewsDetailActivity detail = follow(news, MyNewsDetailActivity.class);
        waitFor("the notice", () -> screen(detail).contains("提现到账说明"));
        assertTrue(screen(detail).contains("消息内容 | 提现到账说明 | 2026-01-20 15:00:00 | 提现申请会在三个工作日内处理完毕。"));
        // Reopening from the profile tab shows one fewer unseen notice.
        assertTrue(screen(ProfileTabTest.fromProfile(R.id.rl_myNews, MyNewsActivity.class)).contains("系统消息(2)"));
    }

    @Test
    public void aReplyCanBeLikedOnceAndAnsweredWhichTheOtherSideSees() {
        login("13800000001", "123456");
        MyNewsActivity news = openMessages(0);
        PullToRefreshListView pull = list(news, MyReplyFragment.class);
        ListView replies = loaded(pull);
        View row = replies.getChildAt(0);
        row.findViewById(R.id.btn_praise).performClick();
        waitFor("the like", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen(news).contains("1赞"));
        // By the index rule in comment, get(mine) is the answer with mrid mine+1, the comment the
        // row shows and the like lands on.
        assertTrue(server.store.comments.get(mine).likes.contains(1));
        row.findViewById(R.id.btn_praise).performClick();
        waitFor("the second like", () -> "亲,您已赞过啦".equals(ShadowToast.getTextOfLatestToast()));

        row.findViewById(R.id.btn_reply).performClick();
        ((EditText) popup().findViewById(R.id.et_content)).setText("谢谢你的回复");
        // This is the row's item before replying; the list counts as reloaded once item 0 is a
        // different object.
        Object shown = replies.getAdapter().getItem(0);
        popup().findViewById(R.id.btn_release).performClick();
        waitFor("the reply", () -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reply reloads the list; that answer lands before the next pull-down's.
        waitFor("the reloaded list", () -> replies.getAdapter().getItem(0) != shown);
        Store.Comment answer = server.store.comments.get(server.store.comments.size() - 1);
        // My answer replies to the other account's comment, mine+1, on the same article.
        assertEquals(mine + 1, answer.replyTo);
        assertEquals(article.nid, answer.nid);
        assertEquals("谢谢你的回复", answer.content);

        // a later reply to me shows after a pull-down
        comment(2, mine, "再补充一点");
        // A pull-down reloads the replies with the newest first.
        pull.doPullRefreshing(true, 0);
        waitFor("the new reply", () -> replies.getAdapter().getCount() == 2);
        assertEquals("再补充一点", ((UserNewsReplyResp) replies.getAdapter().getItem(0)).getContent());

        // Logging in as account 2 swaps the session; its replies tab now holds my answer to its
        // comment.
        login("13800000002", "654321");
        MyNewsActivity theirs = openMessages(0);
        ListView toThem = loaded(list(theirs, MyReplyFragment.class));
        assertEquals(1, toThem.getAdapter().getCount());
        assertTrue(screen(theirs).contains("谢谢你的回复 | 风云读者 | 1 | 这篇文章写得真好 | 小云 | 2 | 同意，很有启发"));
    }

    @Test
    public void noticesLoadPageByPageAndStopAtTheEnd() {
        for (int i = 1; i <= 9; i++) {
            SocialApi.Notice notice = new SocialApi.Notice();
            notice.title = "活动通知" + i;
            notice.content = "第" + i + "期活动";
            notice.img = "";
            // i runs only to 9, so the single-digit day keeps its two-digit form.
            notice.time = "2026-02-0" + i + " 08:00:00";
            server.store.social.notices.add(notice);
        }
        login("13800000001", "123456");
        MyNewsActivity news = openMessages(0);
        ((ViewPager) news.findViewById(R.id.pager)).setCurrentItem(1, false);
        PullToRefreshListView pull = list(news, MySystemNewsFragment.class);
        ListView notices = loaded(pull);
        // Nine added and three seeded make twelve: ten on the first page and two on the second.
        assertEquals(10, notices.getAdapter().getCount());
        notices.setSelection(9);
        waitFor("the second page", () -> notices.getAdapter().getCount() == 12);
        // Counts the dialogs shown so far; a request past the end still shows and closes a dialog,
        // which marks its answer.
        int requests = ShadowDialog.getShownDialogs().size();
        notices.setSelection(11);
        waitFor("the answer past the end", () -> ShadowDialog.getShownDialogs().size() > requests && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(12, notices.getAdapter().getCount());
        assertTrue(pull.isShown());
    }

    @Test
    public void noticesThatArriveAfterAnEmptyVisitShowOnTheNextVisit() {
        // A copy of the seeded notices is kept so they can be put back after the empty visit.
        List<SocialApi.Notice> seeded = new ArrayList<>(server.store.social.notices);
        server.store.social.notices.clear();
        login("13800000001", "123456");
        MyNewsActivity news = openMessages(0);
        ViewPager pager = news.findViewById(R.id.pager);
        pager.setCurrentItem(1, false);
        PullToRefreshListView pull = list(news, MySystemNewsFragment.class);
        View empty = ((View) pull.getParent()).findViewById(R.id.fl_empty);
        waitFor("the empty state", empty::isShown);
        server.store.social.notices.addAll(seeded);
        // Leaving the tab and coming back asks for the notices again.
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(1, false);
        assertEquals(3, loaded(pull).getAdapter().getCount());
        assertTrue(pull.isShown());
    }

    @Test
    public void withoutRepliesTheTabSaysSo() {
        // No one has answered any comment by account 2, so its replies tab is empty.
        login("13800000002", "654321");
        MyNewsActivity news = openMessages(0);
        View empty = ((View) list(news, MyReplyFragment.class).getParent()).findViewById(R.id.fl_empty);
        waitFor("the empty state", empty::isShown);
        assertTrue(screen(news).contains("暂无消息"));
    }
}
