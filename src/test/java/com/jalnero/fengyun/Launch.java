/*
 * Runs the app twice in one test against a server reset to its seed state and prints each screen's
 * visible texts. The first run goes from the start screen through every welcome page to the main
 * screen. The second run waits for the start screen's stored boot setting, lets the clock run when
 * it needs to, and follows the start screen to the main screen.
 */
package com.jalnero.fengyun;

import static com.jalnero.fengyun.App.*;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.vm.boot.StartActivity2;
import com.jalnero.fengyun.vm.boot.WelcomeActivity;
import com.jubao.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (README): the API server stand-in, then the launcher in Robolectric, followed
 * through a first launch and a returning one to the main screen, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        // Resets the server's data, so the run begins as a first launch.
        server();
        System.out.println("== first launch");
        StartActivity2 start = show(start(StartActivity2.class));
        WelcomeActivity welcome = show(follow(start, WelcomeActivity.class));
        ViewPager pager = welcome.findViewById(R.id.view_pager);
        // Page 0 was already printed by show, so the loop begins at 1 and prints page numbers
        // counted from 1.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            advance(1);
            System.out.println("  page " + (page + 1) + ": " + screen(welcome));
        }
        welcome.findViewById(R.id.btn_go).performClick();
        showHome(follow(welcome, MainActivity.class));

        System.out.println("== next launch");
        start = show(start(StartActivity2.class));
        // The second start screen fills in "kp_ad"; until that value is nonzero, the code that
        // decides the next step has not run.
        waitFor("boot config", () -> AppApplication.getPreferenceHelper().getInt("kp_ad", 0) != 0);
        // When the stored value is 3, the clock runs three seconds before the next screen is
        // expected; otherwise the next screen is expected at once.
        advance(AppApplication.getPreferenceHelper().getInt("kp_ad", 0) == 3 ? 3 : 0);
        showHome(follow(start, MainActivity.class));
    }

    /** The main screen once its first channel's articles are in. */
    private static void showHome(MainActivity main) {
        // The feed counts as loaded once its list view exists and has an adapter, not when the
        // adapter is merely looked up.
        waitFor("the channel feed", () -> {
            PullToRefreshListView feed = main.findViewById(R.id.slv_news_content);
            return feed != null && feed.getRefreshableView().getAdapter() != null;
        });
        show(main);
    }

    private static <T extends Activity> T show(T activity) {
        // Two seconds of app time let delayed work and layout finish before the texts are read.
        advance(2);
        System.out.println(activity.getClass().getSimpleName() + ": " + screen(activity));
        return activity;
    }
}
