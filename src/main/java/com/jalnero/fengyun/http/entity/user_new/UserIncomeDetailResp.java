/*
 * Response holding a list of UserIncomeDetail entries. The list is stored and returned by
 * reference as given, and stays null until setIncomeDetails is called.
 */
package com.jalnero.fengyun.http.entity.user_new;

import com.jalnero.fengyun.http.model.user_new.UserIncomeDetail;
import com.jalnero.fengyun.http.util.CommonResponse;

import java.util.List;

/**
 * 收益明细 entity
 */
public class UserIncomeDetailResp extends CommonResponse<UserIncomeDetailResp> {

    private List<UserIncomeDetail> incomeDetails;

    public List<UserIncomeDetail> getIncomeDetails() {
        return incomeDetails;
    }

    public void setIncomeDetails(List<UserIncomeDetail> incomeDetails) {
        this.incomeDetails = incomeDetails;
    }
}
