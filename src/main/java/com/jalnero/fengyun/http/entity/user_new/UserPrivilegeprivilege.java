package com.jalnero.fengyun.http.entity.user_new;

/**
 * One privilege in the grid: icon, title, value and its key en.
 */
public class UserPrivilegeprivilege {
    private String en;
    private String img;
    private String title;
    private String value;

    public String getEn() {
        return en;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
