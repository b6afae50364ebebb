/*
 * Holds one found channel as a mutable object with a getter and a setter for each of its three
 * strings and no response base class. Each field is null until it is set.
 */
package com.jalnero.fengyun.http.model.index;

/**
 * One channel found in the add-channel screen.
 */
public class IndexChannelResult {
    private String name;
    private String content;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
