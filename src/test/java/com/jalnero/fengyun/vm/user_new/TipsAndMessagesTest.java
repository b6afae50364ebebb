/*
 * Checks three screens reached from the second profile tab. The first is the money-making tips
 * with their two lists. The second is the apprentice reward ranking, with its screen for waking an
 * apprentice by a chosen text. The third is the messages list, down to one system message's text.
 * Only the tips test starts the server and goes through the tab; the other two start their screens
 * directly.
 */
package com.jalnero.fengyun.vm.user_new;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;

import com.jalnero.fengyun.R;
import com.jubao.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Money-making tips, apprentices (rewards, waking one) and messages. */
@RunWith(RobolectricTestRunner.class)
public class TipsAndMessagesTest {

    @Test
    public void tipsShowSkillsAndQuestions() {
        server();
        UserMakeMoneySkillActivity tips = ProfileTab2Test.fromProfile2(R.id.fl_make_money_skill, UserMakeMoneySkillActivity.class);
        // Both lists show four entries.
        assertEquals(4, ((ListView) tips.findViewById(R.id.slv_skill_content)).getAdapter().getCount());
        assertEquals(4, ((ListView) tips.findViewById(R.id.slv_question_content)).getAdapter().getCount());
        assertTrue(screen(tips).contains("赚钱技巧 | [sdv_head] | 提高收益必读"));
    }

    @Test
    public void apprenticeRewardsRankAndTheChosenTextWakesOne() {
        UserPrenticeRewardActivity rewards = start(UserPrenticeRewardActivity.class);
        ListView list = rewards.findViewById(R.id.lv_content);
        assertEquals(10, list.getAdapter().getCount());
        // Rows are built with getView rather than taken from the laid-out list, so no layout pass
        // is needed. The first row hides tv_rank while the fourth hides sdv_rank.
        View fourth = list.getAdapter().getView(3, null, list);
        assertEquals(View.GONE, fourth.findViewById(R.id.sdv_rank).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.tv_rank).getVisibility());

        rewards.findViewById(R.id.iv_awakens_disciple).performClick();
        UserAwakensDiscipleActivity wake = follow(rewards, UserAwakensDiscipleActivity.class);
        ListView texts = wake.findViewById(R.id.lv_content);
        // The text at position 2 is picked, and sending it shows that same text in a toast.
        texts.performItemClick(null, 2, 2);
        wake.findViewById(R.id.btn_send).performClick();
        assertEquals(texts.getAdapter().getItem(2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageOpensTheSystemMessagesAndOneOpensItsText() {
        UserMessageActivity messages = start(UserMessageActivity.class);
        ListView list = ((PullToRefreshListView) messages.findViewById(R.id.prv_message_content)).getRefreshableView();
        assertEquals(18, list.getAdapter().getCount());
        // The first of the eighteen entries opens the system messages.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_content).performClick();

        UserMessageSystemActivity system = follow(messages, UserMessageSystemActivity.class);
        ListView notices = ((PullToRefreshListView) system.findViewById(R.id.prv_message_system_content)).getRefreshableView();
        assertEquals(11, notices.getAdapter().getCount());
        // Notice 1 shows view_state. Tapping notice 0 opens its text, with its title and date
        // first.
        assertEquals(View.VISIBLE, notices.getAdapter().getView(1, null, notices).findViewById(R.id.view_state).getVisibility());
        notices.getAdapter().getView(0, null, notices).findViewById(R.id.ll_content).performClick();

        UserMessageSystemInfoActivity info = follow(system, UserMessageSystemInfoActivity.class);
        assertTrue(screen(info).startsWith("消息内容 | 小主提现已到账 | 2015.12.11"));
    }
}
