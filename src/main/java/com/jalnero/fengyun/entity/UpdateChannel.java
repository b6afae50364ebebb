package com.jalnero.fengyun.entity;

/**
 * The channel to show after the channel manager closes, and whether my channels changed.
 */
public class UpdateChannel {
    private String name;
    private boolean update;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
