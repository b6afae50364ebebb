package com.jalnero.fengyun.http.model.index;

/**
 * One channel in the channel manager lists.
 */
public class IndexMyChannel {
    private int cid;
    private String name;

    public int getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }
}
