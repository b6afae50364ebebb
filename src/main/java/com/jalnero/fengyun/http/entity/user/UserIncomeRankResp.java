/*
 * Pairs a list of UserIncomeRank entries with a single int, mingci, in one response.
 */
package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.model.user.UserIncomeRank;
import com.jalnero.fengyun.http.util.CommonResponse;

import java.util.List;

public class UserIncomeRankResp extends CommonResponse<UserIncomeRankResp> {
    /**
     * sort holds a list and is null until setSort runs.
     */
    private List<UserIncomeRank> sort;
    /**
     * An int field, so it reads 0 when never set.
     */
    private int mingci;


    public List<UserIncomeRank> getSort() {
        return sort;
    }

    public void setSort(List<UserIncomeRank> sort) {
        this.sort = sort;
    }

    public int getMingci() {
        return mingci;
    }

    public void setMingci(int mingci) {
        this.mingci = mingci;
    }
}
