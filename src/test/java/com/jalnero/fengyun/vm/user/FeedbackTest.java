/*
 * Covers the guide page and both feedback screens, all backed by the in-process server set up
 * before each test. The guide page is opened from the main screen's entry row. Its web view's
 * JavaScript bridge, registered under the name android, is called directly in place of the page's
 * own script. openTalk chains the guide, the login and the bridge's service call into the
 * chat-style feedback screen, whose pull-to-refresh list holds uid 1's messages. The older form
 * screen is reached from the withdraw screen instead.
 */
package com.jalnero.fengyun.vm.user;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.model.user.UserFeedback;
import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.widget.JavaScriptinterface;
import com.jubao.pullrefreshview.PullToRefreshListView;
import com.v5kf.client.ui.ClientChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.ApiServer;
import server.SocialApi;

/**
 * The guide page and the two feedback screens.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /** The guide page, from the feed's entry row "新手指南". */
    private static UserNewGuideActivity openGuide() {
        MainActivity main = start(MainActivity.class);
        // The row may not exist yet when the activity starts, so it is waited for before the
        // click.
        waitFor("the entry row", () -> main.findViewById(R.id.tv_rank) != null);
        main.findViewById(R.id.tv_rank).performClick();
        return follow(main, UserNewGuideActivity.class);
    }

    private static JavaScriptinterface page(UserNewGuideActivity guide) {
        return (JavaScriptinterface) shadowOf((WebView) guide.findViewById(R.id.my_web)).getJavascriptInterface("android");
    }

    /**
     * The feedback talk of account 1, from the guide page's service button. It logs in after the
     * main screen opened, which logged in would show the activity popup (once per process).
     */
    private static FeedbackActivity2 openTalk() {
        UserNewGuideActivity guide = openGuide();
        login("13800000001", "123456");
        page(guide).goKefu();
        FeedbackActivity2 talk = follow(guide, FeedbackActivity2.class);
        // The talk's adapter appears once the first messages are loaded, and callers rely on it
        // being set.
        waitFor("the talk", () -> messages(talk).getAdapter() != null);
        return talk;
    }

    private static ListView messages(FeedbackActivity2 talk) {
        return ((PullToRefreshListView) talk.findViewById(R.id.lv_content)).getRefreshableView();
    }

    /**
     * Fills the input and taps send; whatever the screen does with empty text is left for the
     * caller to check.
     */
    private static void send(FeedbackActivity2 talk, String text) {
        ((EditText) talk.findViewById(R.id.et_content)).setText(text);
        talk.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void guideServiceButtonAsksForLoginThenOpensFeedbackOrTheChat() {
        UserNewGuideActivity guide = openGuide();
        assertEquals("新手指南", ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://api.newsapp.example/help.html", shadowOf((WebView) guide.findViewById(R.id.my_web)).getLastLoadedUrl());
        // Without a login, the service call leads to the login screen.
        page(guide).goKefu();
        next(guide, LoginActivity.class);

        login("13800000001", "123456");
        page(guide).goKefu();
        next(guide, FeedbackActivity2.class);
        // With this preference set to 1, the same call opens the chat client instead of the
        // feedback talk.
        AppApplication.getPreferenceHelper().putInt("is_open_roboot", 1);
        page(guide).goKefu();
        next(guide, ClientChatActivity.class);
    }

    @Test
    public void feedbackTalkShowsMyMessagesAndAnswersAndSendsANewOne() {
        FeedbackActivity2 talk = openTalk();
        // Account 1 starts with two seeded messages, one question and one answer.
        assertEquals(2, messages(talk).getAdapter().getCount());
        assertTrue(screen(talk).contains("提现多久能到账？"));
        assertTrue(screen(talk).contains("您好，提现会在三个工作日内到账。"));

        // Text of only spaces counts as empty: the toast appears and no message is added.
        send(talk, "   ");
        assertEquals("请输入需要反馈的内容", ShadowToast.getTextOfLatestToast());
        send(talk, "签到的金币没有到账");
        // The new message shows at once as the third item, while the server copy arrives later,
        // hence the wait on the stored list.
        assertEquals(3, messages(talk).getAdapter().getCount());
        assertEquals("签到的金币没有到账", ((UserFeedback) messages(talk).getAdapter().getItem(2)).getContent());
        List<SocialApi.Feedback> stored = server.store.social.feedbackOf(1);
        // stored is the server's own list, fetched before the send, so its size grows as the
        // request lands.
        waitFor("the message stored", () -> stored.size() == 3);
        assertEquals("签到的金币没有到账", stored.get(2).content);
        assertEquals("", ((EditText) talk.findViewById(R.id.et_content)).getText().toString());
    }

    @Test
    public void pullingTheTalkDownShowsOlderMessagesUntilTheFirst() {
        List<SocialApi.Feedback> stored = server.store.social.feedbackOf(1);
        // Eleven messages after the two seeded ones make thirteen in the store.
        for (int i = 1; i <= 11; i++) {
            SocialApi.Feedback message = new SocialApi.Feedback();
            message.type = 1;
            message.content = "第" + i + "条";
            stored.add(message);
        }
        FeedbackActivity2 talk = openTalk();
        ListView list = messages(talk);
        // The first load shows the latest ten with the oldest at the top, so item 9 is the
        // eleventh added message.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("第11条", ((UserFeedback) list.getAdapter().getItem(9)).getContent());

        PullToRefreshListView pull = talk.findViewById(R.id.lv_content);
        // A pull-down asks for older messages; the three left bring the list to 13, with the first
        // seeded question on top.
        pull.doPullRefreshing(true, 0);
        waitFor("older messages", () -> list.getAdapter().getCount() == 13);
        assertEquals("提现多久能到账？", ((UserFeedback) list.getAdapter().getItem(0)).getContent());
        pull.doPullRefreshing(true, 0);
        // Past the first message nothing is added: the wait ends when the latest dialog has closed
        // and the list's first child is no longer shown.
        waitFor("the end of the talk", () -> !ShadowDialog.getLatestDialog().isShowing() && !pull.getChildAt(0).isShown());
        assertEquals(13, list.getAdapter().getCount());
    }

    /** The old form, opened by the withdraw screen's service icon. */
    @Test
    public void feedbackFormRefusesAnEmptyTextAndOffersTheQqContacts() {
        login("13800000001", "123456");
        AliPayWithdrawActivity withdraw = start(AliPayWithdrawActivity.class, new Intent().putExtra("tx_flag", 2));
        withdraw.findViewById(R.id.iv_service).performClick();
        FeedbackActivity form = follow(withdraw, FeedbackActivity.class);
        TextView qq = form.findViewById(R.id.tv_qq);
        // The contacts arrive from the server, and the labels hold digits only once they are
        // filled in.
        waitFor("the QQ contacts", () -> qq.getText().toString().matches(".*\\d.*"));
        assertEquals("官方客服 : 800012345", qq.getText().toString());
        assertEquals("官方群 : 365281904", ((TextView) form.findViewById(R.id.tv_qq_qun)).getText().toString());

        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入需要反馈的内容", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_feedback)).setText("希望增加夜间模式");
        form.findViewById(R.id.btn_submit).performClick();
        waitFor("the answer", () -> "感谢您的反馈，我们会尽快回复".equals(ShadowToast.getTextOfLatestToast()));
        // Index 2 is used because the two seeded messages come first in uid 1's list.
        assertEquals("希望增加夜间模式", server.store.social.feedbackOf(1).get(2).content);

        form.findViewById(R.id.btn_add_qq).performClick();
        // The QQ button opens an intent whose data carries the service number shown above.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800012345&version=1", next(form, null).getDataString());
        form.findViewById(R.id.btn_add_qq_qun).performClick();
        assertTrue(next(form, null).getDataString().endsWith("k%3DfyGroupKey2017"));
    }
}
