/*
 * Wraps the income detail answer, extending CommonResponse typed with itself, and exposes its
 * records as a History list.
 */
package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.model.user.History;
import com.jalnero.fengyun.http.util.CommonResponse;

import java.util.List;

/**
 * The income history (the income detail screen).
 */
public class UserIncomeResp extends CommonResponse<UserIncomeResp> {
    private List<History> history;

    public List<History> getHistory() {
        return history;
    }
}
