package com.jalnero.fengyun.http.entity.user_new;

/**
 * One level of the level bar: the XP it starts at.
 */
public class UserPrivilegeGrade {
    private int XP;

    public int getXP() {
        return XP;
    }
}
