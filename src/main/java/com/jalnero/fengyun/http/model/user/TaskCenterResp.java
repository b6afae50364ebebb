package com.jalnero.fengyun.http.model.user;

/**
 * One task in the task center: name, reward, done count and limit.
 */
public class TaskCenterResp {
    private String name;
    private String money;
    private String number;
    private String times;

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getNumber() {
        return number;
    }

    public String getTimes() {
        return times;
    }
}
