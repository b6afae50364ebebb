/*
 * Opens the reworked exchange centre from the profile tab and checks its two grids, its record
 * list and its way into the withdrawal screen. That withdrawal screen belongs to the vm.user
 * package.
 */
package com.jalnero.fengyun.vm.user_new;

import static com.jalnero.fengyun.App.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnero.fengyun.R;
import com.jalnero.fengyun.vm.user.AliPayWithdrawActivity;
import com.jubao.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The exchange centre's gifts, its records and the way to withdraw. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

    @Test
    public void exchangeCentreShowsGiftsAndOpensRecordsAndWithdrawal() {
        server();
        UserExchangeCenterActivity centre = ProfileTab2Test.fromProfile2(R.id.fl_exchange_center, UserExchangeCenterActivity.class);
        // Both grids hold four entries from the seeded data.
        assertEquals(4, ((GridView) centre.findViewById(R.id.sgv_exchange)).getAdapter().getCount());
        assertEquals(4, ((GridView) centre.findViewById(R.id.sgv_prop)).getAdapter().getCount());
        assertTrue(screen(centre).contains("兑换记录 | 支付宝提现 | 话费兑换 | [sdv_head] | 30元话费充值"));

        centre.findViewById(R.id.fl_exchange_record).performClick();
        // The records arrive as ten rows, and the empty view stays hidden because there is at
        // least one row.
        UserExchangeRecordActivity records = follow(centre, UserExchangeRecordActivity.class);
        PullToRefreshListView list = records.findViewById(R.id.prl_record_content);
        assertEquals(10, list.getRefreshableView().getAdapter().getCount());
        assertEquals(View.GONE, records.findViewById(R.id.ll_empty).getVisibility());
        assertTrue(screen(records).contains("收徒2倍积分 | 3000积分 | 2015.08.25 | 兑换成功"));

        // The withdrawal entry leads to AliPayWithdrawActivity, the same screen that WithdrawTest
        // covers.
        centre.findViewById(R.id.tv_zhifubao).performClick();
        AliPayWithdrawActivity withdraw = follow(centre, AliPayWithdrawActivity.class);
        assertEquals("支付宝提现", ((TextView) withdraw.findViewById(R.id.tv_title)).getText().toString());
    }
}
