package com.jalnero.fengyun.http.entity.other;

import com.jalnero.fengyun.http.util.CommonResponse;

/**
 * The id of the app-entry record (INTO_APP).
 */
public class StatisticsGoApp extends CommonResponse<StatisticsGoApp> {
    private int id;

    public int getId() {
        return id;
    }
}
