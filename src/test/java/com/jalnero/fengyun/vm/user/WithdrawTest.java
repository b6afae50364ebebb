/*
 * Drives the exchange centre's withdrawal screen against the test server and checks both the
 * screen and the server's store. The screen is opened in two ways, from tv_zhifubao and from
 * tv_wechat. open reaches the screen and waits for its balance, submit clicks and waits for a
 * validation toast, and result clicks and reads the popup that answers. Account 1 starts with 5200
 * gold, shown as ¥ 5.20, so the figures here read 1000 gold to a yuan.
 */
package com.jalnero.fengyun.vm.user;

import static com.jalnero.fengyun.App.*;
import static com.jalnero.fengyun.vm.user.TaskCenterTest.resultPopup;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.vm.user.taskcentre.TaskChildActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /** Opens a withdrawal (the exchange centre's 支付宝提现 or 微信提现) once its balance has come. */
    private static AliPayWithdrawActivity open(int button) {
        ExchangeCentreActivity center = start(ExchangeCentreActivity.class);
        ExchangeTest.prizes(center);
        center.findViewById(button).performClick();
        AliPayWithdrawActivity withdraw = follow(center, AliPayWithdrawActivity.class);
        // The balance reads ¥ 0 until the server's answer fills it in, so waiting for any other
        // value keeps later asserts from reading the placeholder.
        waitFor("the balance", () -> !"¥ 0".equals(text(withdraw, R.id.tv_aliPay_money)));
        return withdraw;
    }

    /**
     * Expects the click to be refused with the given toast. The wait compares the latest toast
     * exactly, so an earlier toast with the same text would already pass it.
     */
    private static void submit(AliPayWithdrawActivity withdraw, String toast) {
        withdraw.findViewById(R.id.btn_submit).performClick();
        waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Submits and returns the result popup's title and message. */
    private static String result(AliPayWithdrawActivity withdraw) {
        // The popup showing before the click is handed to resultPopup, so the answer to this click
        // is read rather than an older popup.
        View before = latestPopup();
        withdraw.findViewById(R.id.btn_submit).performClick();
        View result = resultPopup(before, "the withdrawal result");
        return text(result, R.id.tv_title) + ": " + text(result, R.id.tv_content);
    }

    @Test
    public void alipayWithdrawalChecksItsFieldsThePasswordAndTheBalance() {
        ApiServer server = server();
        login("13800000001", "123456");
        AliPayWithdrawActivity withdraw = open(R.id.tv_zhifubao);
        assertEquals("支付宝提现", text(withdraw, R.id.tv_title));
        assertEquals("¥ 5.20", text(withdraw, R.id.tv_aliPay_money));
        // Opening the screen has already logged a gold action that names the withdrawal and the
        // centre it came from.
        assertEquals("支付宝提现", server.store.gold.actions.get(0).get("action"));
        assertEquals("兑换中心", server.store.gold.actions.get(0).get("from"));

        // Fields are checked in the order name, account, password, amount. Each submit fails on
        // the first empty one, and filling that field moves the toast on to the next.
        submit(withdraw, "请输入姓名");
        type(withdraw, R.id.et_name, "张三");
        submit(withdraw, "请输入支付宝账号");
        type(withdraw, R.id.et_account, "zhangsan@example.com");
        submit(withdraw, "请输登录密码");
        type(withdraw, R.id.et_pwd, "000000");
        submit(withdraw, "请选择金额");
        withdraw.findViewById(R.id.rb_thirty).performClick();
        // With both a wrong password and too little gold, the password error is reported, so the
        // password is checked before the balance.
        assertEquals("提现失败: 登录密码错误", result(withdraw));
        type(withdraw, R.id.et_pwd, "123456");
        assertEquals("提现失败: 余额不足", result(withdraw));
        // A refused withdrawal leaves the 5200 gold untouched.
        assertEquals(5200, server.store.users.get(1).gold);

        // At 20000 gold the amount goes through. The success takes 10000 gold, leaving 10000,
        // which is shown as ¥ 10.00 and written as the first gold record.
        server.store.users.get(1).gold = 20000;
        assertTrue(result(withdraw).startsWith("提现成功"));
        assertEquals(10000, server.store.users.get(1).gold);
        // After a success the account field is disabled, and the wait treats that as the account
        // being bound.
        waitFor("the bound Alipay account", () -> !withdraw.findViewById(R.id.et_account).isEnabled());
        assertEquals("¥ 10.00", text(withdraw, R.id.tv_aliPay_money));
        assertEquals("支付宝提现10元", server.store.gold.records.get(1).get(0).get("title"));
    }

    @Test
    public void wechatWithdrawalNeedsTheBindingAndOffersOneYuanOnce() {
        ApiServer server = server();
        login("13800000002", "654321");
        // Account 2 has no binding for this flavour. Submitting with the right password opens
        // TaskChildActivity for binding instead, and its link carries the uid.
        AliPayWithdrawActivity unbound = open(R.id.tv_wechat);
        type(unbound, R.id.et_pwd, "654321");
        unbound.findViewById(R.id.btn_submit).performClick();
        Intent bind = next(unbound, TaskChildActivity.class);
        assertEquals("公众号绑定", bind.getStringExtra("title"));
        assertTrue(bind.getStringExtra("link").endsWith("/bind.html?uid=2"));

        // Account 1 is bound and is offered rb_one. Choosing it takes 1000 gold, from 5200 down to
        // 4200, and after that rb_one is hidden.
        login("13800000001", "123456");
        AliPayWithdrawActivity withdraw = open(R.id.tv_wechat);
        assertEquals("微信提现", text(withdraw, R.id.tv_title));
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.rb_one).getVisibility());
        withdraw.findViewById(R.id.rb_one).performClick();
        type(withdraw, R.id.et_pwd, "123456");
        assertTrue(result(withdraw).startsWith("提现成功"));
        assertEquals(4200, server.store.users.get(1).gold);
        waitFor("the first withdrawal noted", () -> withdraw.findViewById(R.id.rb_one).getVisibility() == View.GONE);
    }
}
