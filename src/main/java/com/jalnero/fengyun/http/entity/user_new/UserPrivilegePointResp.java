/*
 * Carries one privilege's name and two description strings, info and info2, all read-only, and
 * extends CommonResponse typed with itself.
 */
package com.jalnero.fengyun.http.entity.user_new;

import com.jalnero.fengyun.http.util.CommonResponse;

/**
 * The detail of one privilege.
 */
public class UserPrivilegePointResp extends CommonResponse<UserPrivilegePointResp> {
    private String name;
    private String info;
    private String info2;

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getInfo2() {
        return info2;
    }
}
