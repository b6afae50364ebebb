package com.jalnero.fengyun.http.model.find;

/**
 * One life-service entry: icon, label, and the page it opens.
 */
public class FindLife {
    private String img;
    private String name;
    private String title;
    private String url;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
