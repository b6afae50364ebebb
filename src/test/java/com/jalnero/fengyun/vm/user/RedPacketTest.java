/*
 * Tests the red-packet page reached from the profile tab: the extras of its intent, then the two
 * calls its web page makes into the JavaScript interface registered as "android". The share call
 * leads to a WeChat share of an article whose title carries the invite code and an article id. The
 * invite call goes through a grid, a WeChat choice and a chosen share text before the invitation
 * screen opens.
 */
package com.jalnero.fengyun.vm.user;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.http.HttpConstant;
import com.jalnero.fengyun.widget.JavaScriptinterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @Test
    public void thePageSharesARandomArticleAndInvitesWithAChosenText() {
        ApiServer server = server();
        login("13800000001", "123456");
        UserRedShowActivity red = ProfileTabTest.fromProfile(R.id.rl_red_packet, UserRedShowActivity.class);
        Intent intent = red.getIntent();
        assertEquals(HttpConstant.SHOWHB, intent.getStringExtra("url"));
        assertEquals("1", intent.getStringExtra("uid"));
        // The pid must be the packet the store holds for user 1.
        assertEquals(String.valueOf(server.store.gold.packets.get(1)), intent.getStringExtra("pid"));
        // The interface is fetched through the WebView shadow so the test can call the page's
        // methods directly without running any script.
        JavaScriptinterface page = (JavaScriptinterface) shadowOf(red.<android.webkit.WebView>findView(R.id.web_view))
                .getJavascriptInterface("android");

        page.hbShare();
        // The popup is read only after advance(1), since the call does not show it at once.
        advance(1);
        GridView share = popup().findViewById(R.id.gv_share_content);
        // The grid gets its click listener only once the red-packet article has arrived, so an
        // earlier click would do nothing.
        waitFor("the red-packet article", () -> share.getOnItemClickListener() != null);
        share.performItemClick(null, 0, 0);
        Intent toFriend = next(red, ShareWeChatActivity.class);
        assertTrue(toFriend.getStringExtra("shareTitle").contains("&code=FY1001&nid="));

        page.hbInvite();
        advance(1);
        GridView invite = popup().findViewById(R.id.gv_share_content);
        waitFor("the invite grid", () -> invite.getOnItemClickListener() != null);
        invite.performItemClick(null, 0, 0);
        popup().findViewById(R.id.tv_weixin).performClick();
        ListView titles = popup().findViewById(R.id.lv_content);
        waitFor("the share texts", () -> titles.getAdapter() != null);
        // Position 2 picks the third share text, and the shared title below must start with the
        // same entry of the home config's share titles.
        titles.performItemClick(null, 2, 2);
        popup().findViewById(R.id.btn_submit).performClick();
        Intent invitation = next(red, ShareWeChatActivity2.class);
        assertTrue(invitation.getStringExtra("shareUrl").endsWith("&code=FY1001"));
        assertTrue(invitation.getStringExtra("shareTitle").startsWith(
                server.store.home.getAsJsonObject("share").getAsJsonArray("title").get(2).getAsString()));
    }
}
