/*
 * Checks what StartActivity2 opens at launch. A first run shows the three-page guide and saves the
 * boot answer. Later runs pick a splash by the boot config's kpAd value, for image, promo and ad
 * splashes, and the skip button, a failed boot request or no network all lead to the main screen.
 * returning() marks the guide as already seen and sets kpAd in the server's boot config before the
 * start screen is created, so each test must call it first. The last test opens the video tab of
 * the main screen and plays its first entry.
 */
package com.jalnero.fengyun.vm.boot;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.vm.user.taskcentre.AdvDetailActivity;
import com.jalnero.fengyun.vm.video.VideoFragment;
import com.jubao.pullrefreshview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = server();
    }

    private void returning(int kpAd) {
        // Set to true so the start screen treats the run as a later one and skips the guide. A
        // first run sets the same flag itself.
        AppApplication.getPreferenceHelper().putBoolean("first_use", true);
        // JsonObject.addProperty replaces an earlier value under the same key, so calling this
        // twice in one test leaves the last kpAd.
        server.store.boot.addProperty("kpAd", kpAd);
    }

    @Test
    public void firstLaunchShowsTheGuideThenTheMainScreen() {
        server.store.adPlace.addProperty("eight", 1);
        StartActivity2 start = start(StartActivity2.class);
        WelcomeActivity welcome = follow(start, WelcomeActivity.class);
        assertTrue(AppApplication.getPreferenceHelper().getBoolean("first_use", false));

        // The boot answer is copied into preferences: ad slot flags, the share url and the API
        // base url.
        waitFor("ad places saved", () -> AppApplication.getPreferenceHelper().getInt("index_is_show_ad_one", -1) == 1);
        assertEquals("http://api.newsapp.example/share.html?from=app", AppApplication.getPreferenceHelper().getString("share_url", ""));
        assertEquals("http://api.newsapp.example", RuntimeHelper.getInstance().getUrl());

        ViewPager pager = view(welcome, R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Jumps without animation to the last of the three pages, where the go button is.
        pager.setCurrentItem(2, false);
        welcome.findViewById(R.id.btn_go).performClick();
        assertEquals("热门", next(welcome, MainActivity.class).getStringExtra("baidu_content_name"));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void ownImageSplashOpensTheMainScreenAfterItsTime() {
        returning(3);
        StartActivity2 start = start(StartActivity2.class);
        waitFor("boot config", () -> AppApplication.getPreferenceHelper().getInt("kp_ad", 0) == 3);
        // With kpAd 3, nothing opens before the splash time has run, even though the config has
        // been saved.
        assertNull(shadowOf(start).getNextStartedActivity());
        advance(3);
        assertEquals("热门", next(start, MainActivity.class).getStringExtra("baidu_content_name"));
    }

    @Test
    public void promoSplashTapOpensTheAdPageWhoseBackLeadsToTheMainScreen() {
        returning(4);
        StartActivity2 start = start(StartActivity2.class);
        waitFor("boot config", () -> AppApplication.getPreferenceHelper().getInt("kp_ad", 0) == 4);
        // Tapping the promo splash image opens the ad page instead of the main screen. Its back
        // button still leads to the main screen, and the ad page closes.
        start.findViewById(R.id.iv_start).performClick();
        AdvDetailActivity adv = follow(start, AdvDetailActivity.class);
        assertEquals("新春活动", ((android.widget.TextView) adv.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://api.newsapp.example/promo.html", shadowOf((WebView) adv.findViewById(R.id.my_web)).getLastLoadedUrl());
        adv.findViewById(R.id.rl_back).performClick();
        next(adv, MainActivity.class);
        assertTrue(adv.isFinishing());
    }

    @Test
    public void adSplashesWithoutAnAdGoOnToTheMainScreen() {
        // kpAd 1 and 2 are run in turn. Each creates a new start screen, which must go on to the
        // main screen and finish.
        for (int kpAd = 1; kpAd <= 2; kpAd++) {
            returning(kpAd);
            StartActivity2 start = start(StartActivity2.class);
            next(start, MainActivity.class);
            assertTrue(start.isFinishing());
        }
    }

    @Test
    public void skipButtonOpensTheMainScreenAtOnce() {
        returning(3);
        StartActivity2 start = start(StartActivity2.class);
        // Tapped at once, without waiting for the boot config or the splash time.
        start.findViewById(R.id.iv_jump).performClick();
        next(start, MainActivity.class);
    }

    @Test
    public void failedBootConfigGoesToTheMainScreen() {
        returning(3);
        server.store.bootStatus = 500;
        StartActivity2 start = start(StartActivity2.class);
        advance(1);
        // Peeks so that the started intent stays queued for the class check below.
        waitFor("boot config answer", () -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // kp_ad keeps its default of 0, because a failed boot request saves nothing.
        assertEquals(0, AppApplication.getPreferenceHelper().getInt("kp_ad", 0));
    }

    @Test
    public void offlineLaunchGoesStraightToTheMainScreen() {
        returning(3);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network. The main screen is started as the start screen is created, without
        // any wait.
        shadowOf(manager).setActiveNetworkInfo(null);
        StartActivity2 start = start(StartActivity2.class);
        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void videoTabEntryPlaysTheFixedVideoPage() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_main_video).performClick();
        advance(1);
        View tab = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Keeps the view of the last VideoFragment found, so tab stays null if none was added.
            tab = fragment instanceof VideoFragment ? fragment.getView() : tab;
        }
        ListView videos = ((PullToRefreshListView) tab.findViewById(R.id.slv_news_content)).getRefreshableView();
        assertTrue(videos.isShown());
        // The tab shows a fixed list of 14 videos.
        assertEquals(14, videos.getAdapter().getCount());
        pullDown(tab.findViewById(R.id.slv_news_content));
        advance(1);
        // After a pull down, the refreshing text must not stay on screen.
        assertFalse(screen(main).contains("正在刷新..."));
        videos.getChildAt(0).performClick();
        VideoWebActivity video = follow(main, VideoWebActivity.class);
        // The first entry opens VideoWebActivity, which loads its fixed player page.
        assertEquals("https://v.qq.com/iframe/player.html?vid=m0344wzgw5i&auto=0",
                shadowOf((WebView) video.findViewById(R.id.wv_video)).getLastLoadedUrl());
    }
}
