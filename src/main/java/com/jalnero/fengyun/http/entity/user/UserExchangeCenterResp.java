/*
 * Groups two strings, headUrl and myMoney, with two lists, exchange and withdrawal, in one
 * response. The accessors pass each reference straight through, and none of the setters depends on
 * another, so they may be called in any order.
 */
package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.model.user.UserExchangeGift;
import com.jalnero.fengyun.http.model.user.UserExchangeWithdrawal;
import com.jalnero.fengyun.http.util.CommonResponse;

import java.util.List;

public class UserExchangeCenterResp extends CommonResponse<UserExchangeCenterResp> {

    private String headUrl;
    /**
     * myMoney is held as text, so it must be parsed before any numeric use.
     */
    private String myMoney;
    /**
     * Both lists start null until set.
     */
    private List<UserExchangeGift> exchange;
    private List<UserExchangeWithdrawal> withdrawal;

    public List<UserExchangeWithdrawal> getWithdrawal() {
        return withdrawal;
    }

    public void setWithdrawal(List<UserExchangeWithdrawal> withdrawal) {
        this.withdrawal = withdrawal;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getMyMoney() {
        return myMoney;
    }

    public void setMyMoney(String myMoney) {
        this.myMoney = myMoney;
    }

    public List<UserExchangeGift> getExchange() {
        return exchange;
    }

    public void setExchange(List<UserExchangeGift> exchange) {
        this.exchange = exchange;
    }
}
