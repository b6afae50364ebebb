/*
 * Tests log-in by phone and password, WeChat log-in with phone binding, and password reset, each
 * against a fresh fake server. Codes are never typed by hand: a helper taps send, waits for the
 * countdown and reads the code the server stored for that mobile. After a successful log-in the
 * tests check the saved preferences and wait for the entry report the server records. Refusals are
 * checked by their toast and by the store staying as it was.
 */
package com.jalnero.fengyun.vm.user;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import com.jalnero.fengyun.AppApplication;
import com.jalnero.fengyun.R;
import com.jalnero.fengyun.utils.PreferenceHelper;
import com.jalnero.fengyun.utils.RuntimeHelper;
import com.jalnero.fengyun.vm.MainActivity;
import com.jalnero.fengyun.vm.mvp.UserBindingPhoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AccountApi;
import server.ApiServer;
import server.Store;

/** Log-in with phone and password, with WeChat and phone binding, password reset. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    /**
     * Set in setUp, so each test reads the store of its own server.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /** The code the server sent to the mobile, once the countdown shows the send was accepted. */
    private String code(Activity activity, String mobile) {
        TextView send = activity.findViewById(R.id.tv_getVerificationCode);
        send.performClick();
        // The code is read only once the label turns to the resend countdown, so it is already in
        // the store.
        waitFor("the countdown", () -> send.getText().toString().startsWith("重新发送"));
        assertFalse(send.isEnabled());
        return server.store.account.codes.get(mobile);
    }

    /** Waits for the entry report that log-in makes, and returns it. */
    private AccountApi.Visit entry(int uid) {
        // Three checks tie the newest visit to this log-in: a visit exists, the app's statistics
        // id equals the visit count, and the last visit belongs to this uid.
        waitFor("the entry report", () -> !server.store.account.visits.isEmpty()
                && RuntimeHelper.getInstance().getStatisticsID() == server.store.account.visits.size()
                && server.store.account.visits.get(server.store.account.visits.size() - 1).uid == uid);
        return server.store.account.visits.get(server.store.account.visits.size() - 1);
    }

    @Test
    public void phoneLogInStoresTheAccountAndReportsTheEntry() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_mobile, "13800000001");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        next(login, MainActivity.class);
        PreferenceHelper prefs = AppApplication.getPreferenceHelper();
        assertEquals(1, prefs.getInt("uid", -1));
        // The token saved on the device is the one the server holds for the account.
        assertEquals(server.store.users.get(1).token, prefs.getString("token", ""));
        // The password itself is not kept in preferences.
        assertEquals("", prefs.getString("password", ""));
        // Invite code, score and name are saved from the log-in answer.
        assertEquals("FY1001 5200 风云读者", prefs.getString("inviteCode", "") + " " + prefs.getString("score", "")
                + " " + prefs.getString("username", ""));
        assertTrue(RuntimeHelper.getInstance().isLogin());
        // Phone log-in reports entry type "1".
        assertEquals("1", entry(1).loginType);
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_mobile, "13800000001");
        type(login, R.id.et_password, "654321");
        login.findViewById(R.id.btn_login).performClick();
        toast("手机号或密码错误");
        // A refused log-in keeps the screen open and saves no uid; -1 is the default returned when
        // no uid is stored.
        assertFalse(login.isFinishing());
        assertEquals(-1, AppApplication.getPreferenceHelper().getInt("uid", -1));
    }

    @Test
    public void unboundWechatBindsAPhoneThenLogsStraightIn() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_wechat_login).performClick();
        // An openid with no account leads to the binding screen, which carries the WeChat
        // nickname.
        UserBindingPhoneActivity bind = follow(login, UserBindingPhoneActivity.class);
        assertEquals("微信用户", bind.getNickname());
        type(bind, R.id.et_input_phone, "13900000009");
        type(bind, R.id.et_verification_code, code(bind, "13900000009"));
        type(bind, R.id.et_password, "abcdef");
        bind.findViewById(R.id.btn_binding).performClick();
        next(bind, MainActivity.class);
        Store.User user = server.store.users.values().stream().filter(u -> "13900000009".equals(u.mobile)).findFirst().get();
        // The new account keeps the WeChat openid, the bound phone, the chosen password and the
        // WeChat name.
        assertEquals(bind.getOpenid() + " 13900000009 abcdef 微信用户", user.openid + " " + user.mobile + " " + user.password + " " + user.username);
        assertEquals(user.uid, AppApplication.getPreferenceHelper().getInt("uid", -1));
        assertEquals(user.token, AppApplication.getPreferenceHelper().getString("token", ""));
        entry(user.uid);
        String active = "uid:" + user.uid;
        // Besides the entry report, an activity record keyed "uid:" plus the uid is expected.
        waitFor("the activity report", () -> server.store.account.active.contains(active));

        LoginActivity again = start(LoginActivity.class);
        again.findViewById(R.id.tv_wechat_login).performClick();
        next(again, MainActivity.class);
        // The second WeChat log-in skips binding. The wait reads the user's token field at each
        // check, so it matches whatever token the server holds by then.
        waitFor("the new token", () -> user.token.equals(AppApplication.getPreferenceHelper().getString("token", "")));
    }

    @Test
    public void bindingNeedsTheCodeAPasswordOfSixToTwentyAndANewPhone() {
        // The account count is taken first, to show that a refused binding adds no account.
        int accounts = server.store.users.size();
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_wechat_login).performClick();
        UserBindingPhoneActivity bind = follow(login, UserBindingPhoneActivity.class);
        type(bind, R.id.et_input_phone, "13800000002");
        type(bind, R.id.et_password, "abcdef");
        bind.findViewById(R.id.btn_binding).performClick();
        // Without a code the binding is refused, checked straight after the tap.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_verification_code, code(bind, "13800000002"));
        // 5 and 21 characters fall just outside the allowed 6 to 20.
        for (String password : new String[] {"abcde", "abcdefghijklmnopqrstu"}) {
            type(bind, R.id.et_password, password);
            bind.findViewById(R.id.btn_binding).performClick();
            assertEquals("密码长度应为6-20位数", ShadowToast.getTextOfLatestToast());
        }
        type(bind, R.id.et_password, "abcdef");
        bind.findViewById(R.id.btn_binding).performClick();
        // A complete form with an already registered mobile is refused and creates no account.
        toast("该手机号已注册");
        assertFalse(bind.isFinishing());
        assertEquals(accounts, server.store.users.size());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeSentToThePhone() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_forget_password).performClick();
        FindPasswordActivity find = follow(login, FindPasswordActivity.class);
        type(find, R.id.et_input_phone, "13800000002");
        type(find, R.id.et_verification_code, code(find, "13800000002"));
        type(find, R.id.et_new_password, "newpass1");
        find.findViewById(R.id.btn_login).performClick();
        toast("密码修改成功");
        assertTrue(find.isFinishing());
        // Logging in with the new password shows the reset took effect.
        login("13800000002", "newpass1");
    }

    @Test
    public void passwordResetRefusesABadMobileAnUnknownOneAndAWrongCode() {
        FindPasswordActivity find = start(FindPasswordActivity.class);
        // Ten digits fail the mobile check, read straight after the tap.
        type(find, R.id.et_input_phone, "1380000000");
        find.findViewById(R.id.tv_getVerificationCode).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(find, R.id.et_input_phone, "13900000000");
        // A well-formed but unregistered mobile is refused.
        find.findViewById(R.id.tv_getVerificationCode).performClick();
        toast("该手机号未注册");
        type(find, R.id.et_input_phone, "13800000001");
        // Submitting with no code is refused before any code is compared.
        find.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // A real code is sent, then a different one is typed, so the refusal comes from the
        // mismatch.
        code(find, "13800000001");
        type(find, R.id.et_verification_code, "abc");
        type(find, R.id.et_new_password, "newpass1");
        find.findViewById(R.id.btn_login).performClick();
        toast("验证码错误");
        // The stored password stays at its seeded value.
        assertEquals("123456", server.store.users.get(1).password);
    }
}
