/*
 * Covers the invite web page, the two-tab invite-code screen and the two WeChat share screens,
 * each test on a fresh server. setUp keeps the share block of the store's home data. Its titles,
 * look text and isShareOpen flag decide what the share popups offer and what the share intents
 * carry. The invite page's buttons are reached through its JavaScript bridge, registered as
 * android. Choosing a share title goes through a list popup with a submit button, and what follows
 * the choice depends on which bridge call opened it.
 */
package com.jalnero.fengyun.vm.user;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.utils.ShareWeChatUtils;
import com.jalnero.fengyun.utils.ShareWeChatUtils2;
import com.jalnero.fengyun.vm.user_new.ProfileTab2Test;
import com.jalnero.fengyun.widget.JavaScriptinterface;
import com.jubao.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import server.ApiServer;

/**
 * The invite page, the invite-code screen with its two tabs, and the WeChat share screens
 * they lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    private ApiServer server;
    /**
     * This is the store's own share object, so a test can change it before the screen reads it, as
     * it does with isShareOpen.
     */
    private JsonObject share;

    @Before
    public void setUp() {
        server = server();
        share = server.store.home.getAsJsonObject("share");
    }

    private String title(int i) {
        return share.getAsJsonArray("title").get(i).getAsString();
    }

    /** Picks the i-th share title in the latest popup and submits it. */
    private static void pickTitle(int i) {
        // The titles are filled in after the popup opens, so the list is waited for before a row
        // is picked.
        ListView titles = popup().findViewById(R.id.lv_content);
        waitFor("share titles", () -> titles.getAdapter() != null);
        titles.performItemClick(null, i, i);
        popup().findViewById(R.id.btn_submit).performClick();
    }

    private static JavaScriptinterface bridge(UserInviteActivity invite) {
        return (JavaScriptinterface) shadowOf((WebView) invite.findViewById(R.id.web_view)).getJavascriptInterface("android");
    }

    /** The profile tab's invite entry opens the invite page, whose buttons call the app's bridge. */
    @Test
    public void invitePageButtonsShareAChosenTitleOrCopyIt() {
        login("13800000001", "123456");
        UserInviteActivity invite = ProfileTabTest.fromProfile(R.id.rl_inviteCode, UserInviteActivity.class);
        assertEquals("邀请好友", ((TextView) invite.findViewById(R.id.tv_title)).getText().toString());
        // The page as the app posts its login to it: my code, which a button copies, and the share buttons.
        String posted = page(invite.getIntent().getStringExtra("url"), "{\"uid\":\"1\",\"token\":\"" + server.store.users.get(1).token + "\"}");
        assertTrue(posted.contains("我的邀请码：FY1001</p><button onclick=\"android.showCopy('FY1001')\">"));
        assertTrue(posted.contains("onclick=\"android.showToast('1')\""));
        JavaScriptinterface page = bridge(invite);

        // Button 1 shares through WeChat: after a title is picked, ShareWeChatActivity2 opens with
        // the share address built from the invite code.
        page.showToast("1");
        advance(1);
        pickTitle(2);
        Intent wechat = next(invite, ShareWeChatActivity2.class);
        assertEquals("http://api.newsapp.example/share.html?from=app&code=FY1001", wechat.getStringExtra("shareUrl"));
        assertTrue(wechat.getStringExtra("shareTitle").endsWith(title(2)));

        // Button 5 copies instead: the clipboard gets the picked title directly followed by the
        // share address.
        page.showToast("5");
        advance(1);
        pickTitle(1);
        assertEquals(title(1) + "http://api.newsapp.example/share.html?from=app&code=FY1001", clipboard());
        page.showCopy("FY1001");
        advance(1);
        assertEquals("FY1001", clipboard());
    }

    /** With the server's isShareOpen on and a QQ client there, WeChat shares go through the SDK. */
    @Test
    public void anOpenShareGoesThroughTheWeChatSdk() {
        login("13800000001", "123456");
        // Set before the invite page opens, so the popup sees it.
        share.addProperty("isShareOpen", 1);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a QQ package is part of the condition for the SDK route, alongside
        // isShareOpen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        UserInviteActivity invite = ProfileTabTest.fromProfile(R.id.rl_inviteCode, UserInviteActivity.class);
        bridge(invite).showToast("1");
        advance(1);
        pickTitle(0);
        toast("分享中...");
        // On that route the share shows a toast and starts no activity of the app.
        assertNull(shadowOf(invite).getNextStartedActivity());
    }

    /** The article and invite shares open these through ShareWeChatUtils(2).shareWeChat, as here. */
    @Test
    public void weChatShareScreensShowTheTextCopyItAndSaveThePicture() {
        login("13800000001", "123456");
        UserInviteActivity invite = start(UserInviteActivity.class, new Intent().putExtra("url", "http://api.newsapp.example/invite.html"));
        // Called directly with one image address and a text; the share page then shows the text, a
        // newline and the address.
        new ShareWeChatUtils(invite, new String[]{"http://api.newsapp.example/img/icon.png"}, "分享的文字").shareWeChat("http://api.newsapp.example/share.html");
        ShareWeChatActivity friend = follow(invite, ShareWeChatActivity.class);
        assertTrue(screen(friend).contains("分享的文字\nhttp://api.newsapp.example/share.html"));
        friend.findViewById(R.id.btn_copytwo).performClick();
        assertEquals("分享的文字\nhttp://api.newsapp.example/share.html", clipboard());
        ImageView picture = friend.findViewById(R.id.iv_share);
        waitFor("the picture", () -> picture.getDrawable() != null);
        // The save asks for confirmation first, and the toast is waited for because it follows the
        // save.
        friend.findViewById(R.id.btn_copyone).performClick();
        confirmDialog();
        waitFor("the picture saved", () -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));

        // With no images and an empty argument, the screen shows and copies the share text and
        // address given to the constructor.
        new ShareWeChatUtils2(invite, new String[0], "邀请的文字", "http://api.newsapp.example/share.html?code=FY1001").shareWeChat("");
        ShareWeChatActivity2 copy = follow(invite, ShareWeChatActivity2.class);
        assertTrue(screen(copy).contains("邀请的文字 | >>>http://api.newsapp.example/share.html?code=FY1001"));
        ListView guide = copy.findViewById(R.id.slv_detail);
        waitFor("the guide pictures", () -> guide.getAdapter() != null);
        // One guide row per picture in the social seed's shareGuide array.
        assertEquals(server.store.social.seed.getAsJsonArray("shareGuide").size(), guide.getAdapter().getCount());
        copy.findViewById(R.id.btn_copy).performClick();
        assertEquals("邀请的文字\nhttp://api.newsapp.example/share.html?code=FY1001", clipboard());

        // Without the WeChat package the button only shows a toast; once the package is installed
        // with a version name, it launches WeChat's launcher activity.
        copy.findViewById(R.id.ll_open_weixin).performClick();
        assertEquals("未安装", ShadowToast.getTextOfLatestToast());
        PackageInfo wechatApp = new PackageInfo();
        wechatApp.packageName = "com.tencent.mm";
        wechatApp.versionName = "8.0";
        shadowOf(copy.getPackageManager()).installPackage(wechatApp);
        copy.findViewById(R.id.ll_open_weixin).performClick();
        assertEquals("com.tencent.mm.ui.LauncherUI", next(copy, null).getComponent().getClassName());
    }

    @Test
    public void inviteCodeScreenSharesMyCodeAndListsMyFriends() {
        login("13800000001", "123456");
        InviteCodeActivity codes = ProfileTab2Test.fromProfile2(R.id.fl_invite_code, InviteCodeActivity.class);
        ViewPager pager = codes.findViewById(R.id.pager);
        View one = codes.getSupportFragmentManager().getFragments().get(0).getView();
        TextView code = one.findViewById(R.id.tv_invite_code);
        waitFor("my code", () -> code.getText().length() > 0);
        // The code is shown in brackets but copied bare.
        assertEquals("(FY1001)", code.getText().toString());
        one.findViewById(R.id.tv_copy_invite_code).performClick();
        assertEquals("FY1001", clipboard());
        one.findViewById(R.id.rl_weChat).performClick();
        pickTitle(0);
        Intent wechat = next(codes, ShareWeChatActivity2.class);
        // The code screen's share title is the picked title, then the look text, then the share
        // address.
        assertEquals(title(0) + share.get("look").getAsString() + "http://api.newsapp.example/share.html?from=app&code=FY1001",
                wechat.getStringExtra("shareTitle"));

        pager.setCurrentItem(1, false);
        View two = codes.getSupportFragmentManager().getFragments().get(1).getView();
        PullToRefreshListView friends = two.findViewById(R.id.mlv_content);
        waitFor("my friends", () -> friends.getRefreshableView().getAdapter() != null);
        assertEquals(2, friends.getRefreshableView().getAdapter().getCount());
        // The seeded friend's join date is computed from today, 40 days back, so the expected text
        // is computed the same way.
        assertTrue(screen(codes).contains("老张 | " + LocalDate.now().minusDays(40) + " | 500 | 小雨 | "));
        // the first page is short, so the footer loads more; past the end the list stays
        ((ViewGroup) friends).getChildAt(2).performClick();
        waitFor("the end of the list", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, friends.getRefreshableView().getAdapter().getCount());
        assertTrue(friends.isShown());

        // The look link opens a popup with the explanation picture.
        two.findViewById(R.id.tv_look).performClick();
        waitFor("the explanation picture", () -> popup().findViewById(R.id.iv_detail) != null);
    }

    @Test
    public void inviteCodeScreenWithoutFriendsSaysSo() {
        // Account 2 has no invited friends, so the second tab shows its empty view and hides the
        // list.
        login("13800000002", "654321");
        InviteCodeActivity codes = ProfileTab2Test.fromProfile2(R.id.fl_invite_code, InviteCodeActivity.class);
        ((ViewPager) codes.findViewById(R.id.pager)).setCurrentItem(1, false);
        View two = codes.getSupportFragmentManager().getFragments().get(1).getView();
        waitFor("the empty state", () -> two.findViewById(R.id.fl_empty).isShown());
        assertFalse(two.findViewById(R.id.mlv_content).isShown());
    }
}
