package com.jalnero.fengyun.utils;

/**
 * EventBus event carrying a message such as "refresh_index", "get_red_task", "jump_index" or
 * "close_dialog", and whether a registration just succeeded.
 */
public class MyEvent {
    private String msg;
    private boolean registerSuccess;

    public MyEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isRegisterSuccess() {
        return registerSuccess;
    }
}
