package com.jalnero.fengyun.http.model.index;

/**
 * One entry of a share popup: icon resource and label.
 */
public class IndexPopShare {
    private int image;
    private String name;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
