/*
 * Tests the personal profile screen against an in-process API server whose store the tests read
 * and change directly. Each test logs in as the store's user 1 in setUp. It then drives the screen
 * through row clicks, dialogs and activity results, and checks both the labels on screen and the
 * fields of the stored user. The public static helpers profile, nickname and uploadHead are also
 * called from other test classes, so a logged-in session must exist before they run.
 */
package com.jalnero.fengyun.vm.user;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.utils.RuntimeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Store;

/**
 * The profile. PersonalActivity is opened from the profile tabs; the first test opens it so,
 * the others start it directly after logging in.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalProfileTest {

    private ApiServer server;
    /**
     * The store's record for the logged-in account; assertions read it to confirm that an edit
     * reached the server and not only the screen.
     */
    private Store.User user;

    @Before
    public void setUp() {
        server = server();
        user = server.store.users.get(1);
        // The session every test here relies on; its account is the record held in user.
        login("13800000001", "123456");
    }

    public static PersonalActivity profile() {
        PersonalActivity profile = start(PersonalActivity.class);
        // The nickname label fills only once the profile has loaded, so a non-empty label marks
        // the screen as ready for clicks.
        waitFor("the profile", () -> text(profile, R.id.tv_nickname).length() > 0);
        return profile;
    }

    /** Opens the row's dialog and returns it. */
    private static Dialog dialog(Activity activity, int row) {
        activity.findViewById(row).performClick();
        // The row click is expected to have just shown its dialog, so the latest dialog
        // Robolectric recorded is that row's dialog.
        return ShadowDialog.getLatestDialog();
    }

    public static void nickname(PersonalActivity profile, String name) {
        Dialog dialog = dialog(profile, R.id.rl_nickname);
        ((EditText) dialog.findViewById(R.id.et_nickname)).setText(name);
        // The name is submitted with the dialog's complete button; callers check the outcome
        // through a toast or the stored user.
        dialog.findViewById(R.id.tv_complete).performClick();
    }

    @Test
    public void profileShowsTheAccountAndSavesNicknameSexAndBirthdayOnce() {
        PersonalActivity profile = ProfileTabTest.fromProfile(R.id.sdv_head, PersonalActivity.class);
        waitFor("the profile", () -> text(profile, R.id.tv_nickname).length() > 0);
        // While no birthday is stored, the birthday label shows a notice that it can be filled
        // only once.
        assertEquals("风云读者 男 13800000001 只能填写一次奥!", text(profile, R.id.tv_nickname) + " " + text(profile, R.id.tv_gender)
                + " " + text(profile, R.id.tv_phone) + " " + text(profile, R.id.tv_birthday));
        nickname(profile, "风云读者傻逼");
        // A name holding a sensitive word is refused with this toast and is not saved; the next
        // call then saves a plain name.
        assertEquals("包含敏感词，请重新设置", ShadowToast.getTextOfLatestToast());
        nickname(profile, "新的名字");
        toast("修改成功");
        assertEquals("新的名字", user.username);

        Dialog sex = dialog(profile, R.id.rl_sex);
        sex.findViewById(R.id.rb_woman).performClick();
        sex.findViewById(R.id.tv_complete).performClick();
        waitFor("the sex saved", () -> user.sex == 2);
        assertEquals("女", text(profile, R.id.tv_gender));

        DatePickerDialog birthday = (DatePickerDialog) dialog(profile, R.id.rl_birthday);
        // DatePicker months start at zero, so 4 is May: the label shows 1990.05.01 with padding,
        // while the stored value 1990.5.1 has none.
        birthday.updateDate(1990, 4, 1);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the birthday label", () -> text(profile, R.id.tv_birthday).equals("1990.05.01"));
        assertEquals("1990.5.1", user.birthday);
        // The birthday may be set only once, so tapping the row again shows no new dialog and the
        // latest dialog is still the one used above.
        assertSame(birthday, dialog(profile, R.id.rl_birthday));

        // A freshly started screen must load the saved values from the server rather than reuse
        // the first screen's views.
        PersonalActivity again = profile();
        assertEquals("新的名字 女 1990.5.1", text(again, R.id.tv_nickname) + " " + text(again, R.id.tv_gender)
                + " " + text(again, R.id.tv_birthday));
    }

    /** Picks a gallery picture as the new head and crops it, which uploads it. */
    public static void uploadHead(PersonalActivity profile) {
        profile.findViewById(R.id.rl_headPic).performClick();
        popup().findViewById(R.id.pickPhotoBtn).performClick();
        ShadowActivity shadow = shadowOf(profile);
        // The started-for-result intents are taken in order: first the gallery pick, then the crop
        // the screen starts once the pick returns.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick result is a content URI for an image in the external media store, as a gallery
        // would return.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result carries the picture as a 300 by 300 bitmap in the "data" extra, and
        // receiving it is what starts the upload.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        toast("头像上传成功");
    }

    @Test
    public void galleryPictureIsCroppedAndUploadedAsTheNewHead() {
        uploadHead(profile());
        // The server records the upload in the avatar reference, which must contain "head=1_".
        assertTrue(user.avatar.contains("head=1_"));
    }

    @Test
    public void addressIsSavedAndShownAgain() {
        PersonalActivity profile = profile();
        profile.findViewById(R.id.rl_address).performClick();
        MyAddressActivity address = follow(profile, MyAddressActivity.class);
        type(address, R.id.et_name, "张三");
        address.findViewById(R.id.btn_save).performClick();
        // Only the name is filled, so saving is refused and the address screen stays open.
        assertEquals("请填写完整的地址信息", ShadowToast.getTextOfLatestToast());
        type(address, R.id.et_mobile, "13800000001");
        type(address, R.id.et_address, "北京市朝阳区一号");
        address.findViewById(R.id.btn_save).performClick();
        toast("地址保存成功");
        // A successful save closes the address screen.
        assertTrue(address.isFinishing());
        // A new screen is started so that the fields can only come from the saved address.
        MyAddressActivity again = start(MyAddressActivity.class);
        waitFor("the saved address", () -> text(again, R.id.et_address).equals("北京市朝阳区一号"));
        assertEquals("张三", text(again, R.id.et_name));
    }

    @Test
    public void logOutReportsTheExitAndForgetsTheLogin() {
        // Once the entry visit is reported, the statistics id is expected to equal the number of
        // recorded visits; waiting for this keeps the id below from being read too early.
        waitFor("the entry report", () -> RuntimeHelper.getInstance().getStatisticsID() == server.store.account.visits.size()
                && server.store.account.visits.size() > 0);
        int id = RuntimeHelper.getInstance().getStatisticsID();
        PersonalActivity profile = profile();
        profile.findViewById(R.id.rl_quitLogin).performClick();
        assertTrue(profile.isFinishing());
        assertFalse(RuntimeHelper.getInstance().isLogin());
        // The default -1 is also the cleared value, so this holds whether the uid was removed or
        // set to -1.
        assertEquals(-1, AppApplication.getPreferenceHelper().getInt("uid", -1));
        // With "x" as both defaults, the joined string is empty only when token and password are
        // both stored as empty strings.
        assertEquals("", AppApplication.getPreferenceHelper().getString("token", "x") + AppApplication.getPreferenceHelper().getString("password", "x"));
        // The statistics id counts from 1, so the visit it names sits at id - 1; its left flag
        // marks the exit report.
        waitFor("the exit report", () -> server.store.account.visits.get(id - 1).left);
    }
}
