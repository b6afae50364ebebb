package com.jalnero.fengyun.http.model.index;

/**
 * One interest word of a category (INTERESTS).
 */
public class IndexAddInterest {

    private int iid;
    private String name;

    public int getIid() {
        return iid;
    }

    public String getName() {
        return name;
    }
}
