/*
 * Drives the settings screen against the in-process ApiServer. The first test reaches it from the
 * second profile tab while logged in and checks the version row and the update dialog. The second
 * test starts it directly for the about page and cache clearing. Each test gets a fresh server in
 * setUp before any screen opens.
 */
package com.jalnero.fengyun.vm.user;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.vm.user.taskcentre.TaskChildActivity;
import com.jalnero.fengyun.vm.user_new.ProfileTab2Test;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import server.ApiServer;

/**
 * Settings. SettingActivity is opened from the profile tab UserFragment2 (logged in); the
 * first test opens it so, the others start it directly.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {

    /**
     * Kept so a test can change the seeded account data between two clicks, as the update check
     * does.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = server();
    }

    @Test
    public void updateCheckOffersTheNewerVersionOrSaysItIsTheLatest() {
        login("13800000001", "123456");
        SettingActivity setting = ProfileTab2Test.fromProfile2(R.id.fl_setting, SettingActivity.class);
        assertEquals("1.0", ((TextView) setting.findViewById(R.id.tv_version_code)).getText().toString());
        setting.findViewById(R.id.rl_update).performClick();
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复已知问题，阅读更流畅", shadowOf(dialog).getMessage().toString());
        // Accepting the update hands the download off as an intent whose data is the served apk
        // address.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent download = next(setting, null);
        assertEquals("http://api.newsapp.example/fengyun.apk", download.getDataString());

        // Dropping the served versionCode to 1 leaves no newer version, so the same row now
        // answers with a toast instead of a dialog.
        server.store.account.seed.getAsJsonObject("version").addProperty("versionCode", 1);
        setting.findViewById(R.id.rl_update).performClick();
        toast("已是最新版本");
    }

    @Test
    public void aboutOpensItsPageAndTheImageCacheIsCleared() {
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.rl_aboutUs).performClick();
        assertEquals("关于我们", next(setting, TaskChildActivity.class).getStringExtra("title"));
        setting.findViewById(R.id.rl_emptyCache).performClick();
        // Clearing the cache asks first; the success dialog only follows the confirmation.
        confirmDialog();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, dialog.getAlerType());
    }
}
