/*
 * A one-field answer: verCode keeps Java's default 0 unless the response sets it.
 */
package com.jalnero.fengyun.entity;

import com.jalnero.fengyun.http.util.CommonResponse;

/**
 * The latest app version (UPDATE_VERSION_NEW).
 */
public class UpdateAppResp extends CommonResponse<UpdateAppResp> {
    private int verCode;

    public int getVerCode() {
        return verCode;
    }
}
