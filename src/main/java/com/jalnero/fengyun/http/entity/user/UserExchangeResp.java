/*
 * Bundles a myScore string with two lists of different element types; each accessor stores or
 * returns its field exactly as given.
 */
package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.model.user.ExchangeExsuccess;
import com.jalnero.fengyun.http.model.user.ExchangePrizeList;
import com.jalnero.fengyun.http.util.CommonResponse;

import java.util.List;

public class UserExchangeResp extends CommonResponse<UserExchangeResp> {

    /**
     * Held as text rather than a number; nothing here converts it.
     */
    private String myScore;

    /**
     * Neither list is created here, so each reads null until its setter is called.
     */
    private List<ExchangeExsuccess> exMoneyList;
    private List<ExchangePrizeList> prizeList;

    public String getMyScore() {
        return myScore;
    }

    public void setMyScore(String myScore) {
        this.myScore = myScore;
    }

    public List<ExchangeExsuccess> getExMoneyList() {
        return exMoneyList;
    }

    public void setExMoneyList(List<ExchangeExsuccess> exMoneyList) {
        this.exMoneyList = exMoneyList;
    }

    public List<ExchangePrizeList> getPrizeList() {
        return prizeList;
    }

    public void setPrizeList(List<ExchangePrizeList> prizeList) {
        this.prizeList = prizeList;
    }
}
