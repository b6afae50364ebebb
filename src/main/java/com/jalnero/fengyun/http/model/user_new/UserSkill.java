/*
 * Holds one tip's image reference and title as plain text, with a matching getter and setter each
 * and no checks.
 */
package com.jalnero.fengyun.http.model.user_new;

/**
 * One make-money tip: image and title.
 */
public class UserSkill {
    private String image;
    private String title;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
