/*
 * Holds one subscription category as a mutable pair of strings, image and name, each null until
 * its setter is called.
 */
package com.jalnero.fengyun.http.model.subscribe;

/**
 * One subscription category: image and name.
 */
public class SubscribeAllClassify {
    private String image;
    private String name;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
