/*
 * Holds two independent lists of strings, ydimg1 and ydimg2, each with its own getter and setter.
 */
package com.jalnero.fengyun.http.entity.user;

import com.jalnero.fengyun.http.util.CommonResponse;

import java.util.List;

public class UserShareWeixin extends CommonResponse<UserShareWeixin> {


    /**
     * Both lists are null until set and are returned by reference, not copied.
     */
    private List<String> ydimg2;
    private List<String> ydimg1;

    public List<String> getYdimg2() {
        return ydimg2;
    }

    public void setYdimg2(List<String> ydimg2) {
        this.ydimg2 = ydimg2;
    }

    public List<String> getYdimg1() {
        return ydimg1;
    }

    public void setYdimg1(List<String> ydimg1) {
        this.ydimg1 = ydimg1;
    }
}
