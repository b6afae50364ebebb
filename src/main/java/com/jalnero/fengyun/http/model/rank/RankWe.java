package com.jalnero.fengyun.http.model.rank;

/**
 * One WeChat account row: image, name, follow and rating figures, description.
 */
public class RankWe {
    private String url;
    private String title;
    private String attention;
    private String evaluate;
    private String content;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getAttention() {
        return attention;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public String getContent() {
        return content;
    }
}
