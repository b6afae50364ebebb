/*
 * Holds two strings, banner and bottom, with nothing derived or checked. Each one is null until
 * its setter runs.
 */
package com.jalnero.fengyun.http.model.index;

public class IndexRedTaskDetailBg {

    private String banner;
    private String bottom;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getBottom() {
        return bottom;
    }

    public void setBottom(String bottom) {
        this.bottom = bottom;
    }

}
