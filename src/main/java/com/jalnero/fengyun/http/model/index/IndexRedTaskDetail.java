package com.jalnero.fengyun.http.model.index;

/**
 * One newbie task; type "1" is done, "2" is not.
 */
public class IndexRedTaskDetail {
    private String type;

    public String getType() {
        return type;
    }
}
