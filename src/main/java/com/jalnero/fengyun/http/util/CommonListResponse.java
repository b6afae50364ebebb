package com.jalnero.fengyun.http.util;

import java.util.List;

/**
 * The answer envelope whose data is a list of rows; row classes extend it with themselves as T.
 */
public class CommonListResponse<T> {

    private int status;
    private String message;
    private List<T> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }
}
