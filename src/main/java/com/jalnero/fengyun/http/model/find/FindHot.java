package com.jalnero.fengyun.http.model.find;

/**
 * One hot search word: the label and the word searched.
 */
public class FindHot {
    private String name;
    private String keywd;

    public String getName() {
        return name;
    }

    public String getKeywd() {
        return keywd;
    }
}
