/*
 * Holds six fields: a url, two ints and three text fields, including zhifubao_name and
 * zhifubao_account. Each accessor reads or writes its field directly, with no validation or
 * conversion.
 */
package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.util.CommonResponse;

public class UserAliPayResp extends CommonResponse<UserAliPayResp> {
    private String url;
    /**
     * firstExMoney and isBind are ints, so an unset value reads as 0; any check on their values
     * belongs to callers, not this class.
     */
    private int firstExMoney;
    private int isBind;
    /**
     * remain is text rather than a number, so callers must parse it before doing arithmetic.
     */
    private String remain;
    private String zhifubao_name;
    private String zhifubao_account;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFirstExMoney() {
        return firstExMoney;
    }

    public void setFirstExMoney(int firstExMoney) {
        this.firstExMoney = firstExMoney;
    }

    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public String getZhifubao_name() {
        return zhifubao_name;
    }

    public void setZhifubao_name(String zhifubao_name) {
        this.zhifubao_name = zhifubao_name;
    }

    public String getZhifubao_account() {
        return zhifubao_account;
    }

    public void setZhifubao_account(String zhifubao_account) {
        this.zhifubao_account = zhifubao_account;
    }
}
