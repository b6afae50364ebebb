package com.jalnero.fengyun.http.model.index;

/**
 * One newbie task; type "1" is done, "2" is not.
 */
public class IndexRedTaskDetail {
    private String type;
    private String title;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
