/*
 * Holds one subscription source as four strings with no base class. Only name, evaluate and
 * content have setters.
 */
package com.jalnero.fengyun.http.model.subscribe;

/**
 * One subscription source: image, name, rating and description.
 */
public class SubscribeManagerResult {
    /**
     * Has a getter but no setter, so nothing in this class writes it, and it stays null unless it
     * is filled some other way.
     */
    private String image;
    private String name;
    private String evaluate;
    private String content;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
