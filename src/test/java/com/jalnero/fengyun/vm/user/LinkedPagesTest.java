package com.jalnero.fengyun.vm.user;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.vm.mvp.UserBindingPhoneActivity;
import com.jalnero.fengyun.vm.user.taskcentre.TaskChildActivity;
import com.jalnero.fengyun.vm.user_new.UserTaskCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The help, rule and about pages the screens link, on each server name they use. */
@RunWith(RobolectricTestRunner.class)
public class LinkedPagesTest {

    /** The page the entry opens is served, and it is the page the screen names. */
    private static void served(Intent opened) {
        String page = page(opened.getStringExtra("link"));
        assertTrue(page, page.contains("<title>" + opened.getStringExtra("title") + "</title>"));
    }

    private static Intent opened(Activity screen, int entry) {
        screen.findViewById(entry).performClick();
        return next(screen, TaskChildActivity.class);
    }

    @Test
    public void eachLinkedPageIsServed() {
        server();
        login("13800000001", "123456");
        served(opened(start(SettingActivity.class), R.id.rl_aboutUs));
        served(opened(start(IncomeDetailActivity.class), R.id.rl_earning));
        served(opened(start(UserBindingPhoneActivity.class), R.id.tv_agreement));
        served(opened(start(UserTaskCenterActivity.class), R.id.rl_integral));
        served(ProfileTabTest.fromProfile(R.id.rl_question, UserNewGuideActivity.class).getIntent());
    }
}
